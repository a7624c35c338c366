/*
 * Builds a request URL from a base address and encoded parameters, fetches it off the main thread
 * with an AsyncTask, and parses the JSON response with Gson into the requested class or type.
 * Results reach an L callback on the main thread: onStart before the request, then onSuccess or
 * onError. Base parameters stay for every request made by this Post, while ordinary parameters are
 * cleared after each send.
 */
package com.galvabex.gpstracking.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.galvabex.gpstracking.listeners.L;

import java.lang.reflect.Type;

public class Post {
    private static final String TAG = "ACS.Post";
    private String mUrl;
    /**
     * Always starts with "?app=true", so every added parameter can begin with "&".
     */
    private String mParamsBase = "?app=true";
    private String mParams = "";

    public Gson gson = new Gson();

    public Post setUrl(String url) {
        mUrl = url;
        return this;
    }

    /**
     * Base params build up for the life of this object and are never cleared, and adding the same
     * name twice repeats it. value must not be null, because toString is called on it.
     */
    public Post addParamBase(String name, Object value) {
        mParamsBase += "&";
        mParamsBase += name;
        mParamsBase += "=";
        mParamsBase += Util.paramEncode(value.toString());
        return this;
    }

    /**
     * Example: setUrl("api/events") then addParam("id", 5) gives "api/events?app=true&id=5" on the
     * next send, with the value encoded by Util.paramEncode.
     */
    public Post addParam(String name, Object value) {
        mParams += "&";
        mParams += name;
        mParams += "=";
        mParams += Util.paramEncode(value.toString());
        return this;
    }

    /**
     * The model is turned into JSON first and then encoded like any other value.
     */
    public Post addParamModel(String name, Object model) {
        addParam(name, gson.toJson(model));
        return this;
    }

    public void send() {
        // The URL string is built before mParams is cleared, so the reset does not affect this
        // request. With no callback, the response is only logged.
        new DownloadTask(mUrl + mParamsBase + mParams).execute();
        mParams = "";
    }

    public <T> void send(Class<T> classOfT, L<T> callback) {
        new DownloadTask<>(mUrl + mParamsBase + mParams, classOfT, callback).execute();
        mParams = "";
    }

    public <T> void send(String temporary_url, Class<T> classOfT, L<T> callback) {
        // temporary_url replaces mUrl for this call only; base and pending params are still
        // appended.
        new DownloadTask<>(temporary_url + mParamsBase + mParams, classOfT, callback).execute();
        mParams = "";
    }

    public <T> void send(Type typeOfT, L<T> callback) {
        new DownloadTask<>(mUrl + mParamsBase + mParams, typeOfT, callback).execute();
        mParams = "";
    }

    public <T> void send(String temporary_url, Type typeOfT, L<T> callback) {
        new DownloadTask<>(temporary_url + mParamsBase + mParams, typeOfT, callback).execute();
        mParams = "";
    }

    private class DownloadTask<T> extends AsyncTask<Void, Void, T> {
        private final String url;
        private final Class<T> classOfT;
        private final Type typeOfT;
        private final L<T> callback;
        private String error;

        DownloadTask(String url) {
            this.url = url;
            this.classOfT = null;
            this.typeOfT = null;
            this.callback = null;
        }

        DownloadTask(String url, Class<T> classOfT, L callback) {
            this.url = url;
            this.classOfT = classOfT;
            this.typeOfT = null;
            this.callback = callback;
        }

        DownloadTask(String url, Type typeOfT, L callback) {
            this.url = url;
            this.classOfT = null;
            this.typeOfT = typeOfT;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        protected T doInBackground(Void... params) {
            Log.i(TAG, "url: " + url);
            try {
                String result = Util.getUrlContent(url);
                Log.i(TAG, "Post Result: " + result);
                T object;
                if (classOfT != null) {
                    object = gson.fromJson(result, classOfT);
                } else {
                    object = gson.fromJson(result, typeOfT);
                }
                if (object != null) {
                    return object;
                } else {
                    // A response that parses to null, such as an empty body, is treated as an
                    // error, so onSuccess never receives null.
                    error = "classOfT is null";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception with no message still counts as an error.
                error = String.valueOf(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(T result) {
            // error is written in doInBackground and read here; AsyncTask makes the background
            // writes visible to onPostExecute.
            if (callback != null) {
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    Log.e(TAG, "error: " + error);
                    callback.onError(error);
                }
            }
        }
    }
}
