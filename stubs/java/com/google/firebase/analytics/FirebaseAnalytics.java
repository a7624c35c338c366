// Stand-in for Firebase Analytics, used because it is a cloud service with no server here. Each
// event is written to the log and kept in a list that a run can read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent: " + name + " " + params);
        events.add(new Pair<>(name, params == null ? null : new Bundle(params)));
    }

    /** The events logged so far, oldest first: event name and a copy of its parameters. */
    public List<Pair<String, Bundle>> getEvents() {
        return events;
    }
}
