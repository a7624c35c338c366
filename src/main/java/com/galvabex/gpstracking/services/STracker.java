/*
 * Runs as a foreground service that polls the server for events and keeps the messaging token
 * registered while a user is logged in. onCreate starts two loops on static Handlers: mRunnable
 * fetches events every minute and passes them to processingDataReceived, which notifies new ones
 * and stores them in Data. The token loops send the token that SFirebaseID saves in Pref. Each
 * loop posts itself again only from inside its request callback, and only while the user read at
 * creation is logged in; onDestroy removes any pending posts.
 */
package com.galvabex.gpstracking.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.controllers.Api;
import com.galvabex.gpstracking.controllers.Data;
import com.galvabex.gpstracking.listeners.L;
import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.utils.Notif;
import com.galvabex.gpstracking.utils.Pref;

import java.util.ArrayList;
import java.util.List;

public class STracker extends Service {

    private static final String TAG = "ACS.Tracker";

    /**
     * Read once in onCreate, so a login or logout after that is not seen by the loops until the
     * service is created again.
     */
    private User user;
    private Data data;
    private Context ctx;
    private NotificationManager nManager;
    private NotificationCompat.Builder nBuilder;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(TAG, "onCreate()");

        ctx = this;
        data = Data.ins(ctx);
        user = Pref.ins(this).getUser();
        nBuilder = new NotificationCompat.Builder(this);
        nManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // This starts the event poll and the token loop. mRunnableToken waits for a token and
        // registers it, then hands over to mRunnableTokenResend, which repeats every
        // TIME_REQUEST_TOKEN.
        mHandler.post(mRunnable);
        mHandlerToken.post(mRunnableToken);
        // startForeground ties the service to the ongoing notification built in goForeground,
        // which makes the system far less likely to kill it in the background.
        goForeground();
    }


    private void goForeground(){
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
        Intent nf_int = new Intent(this, ActivityMain.class);
        PendingIntent nf_pend_int = PendingIntent.getActivity(this, 0, nf_int, 0);
        nb.setContentIntent(nf_pend_int);
        nb.setSmallIcon(R.drawable.ic_ntf);
        nb.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        nb.setContentTitle(getString(R.string.app_name));
        nb.setContentText("En ejecución...");
        nb.setPriority(Notification.PRIORITY_MIN);
        Notification notification = nb.build();
        // 101 is the notification ID, and the same ID is needed to update or remove this
        // notification.
        startForeground(101, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand()");
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // start() is called again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind()");
        // Returning null means the service cannot be bound; it is only started and stopped.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        mHandler.removeCallbacks(mRunnable);
        mHandlerToken.removeCallbacks(mRunnableToken);
        mHandlerToken.removeCallbacks(mRunnableTokenResend);
        // An answer still under way posts its loop again; with no user, that run ends it.
        user = new User();
    }

    //Runnable y Handler. Son para hacer peticiones en ciertos intervalos.
    private static final int TIME_REQUEST = 60 * 1000;
    /**
     * The Handlers are static, so they outlive any one service instance, and onDestroy has to
     * remove this instance's Runnables from them.
     */
    private static final Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mRunnable::run()");
            // When the user is not logged in, the Runnable returns without posting itself again,
            // so polling stops in this instance.
            if (user.isLogged()) {
                Api.ins(ctx).getEventsNtf(new L<List<Event>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<Event> events) {
                        processingDataReceived(events);
                        // Rescheduling here, after the answer, keeps at most one request in
                        // flight; the next request starts TIME_REQUEST (60 000 ms) after this
                        // answer.
                        mHandler.postDelayed(mRunnable, TIME_REQUEST);
                    }

                    @Override
                    public void onError(String error) {
                    mHandler.postDelayed(mRunnable, TIME_REQUEST);
                    }
                });
            }
        }
    };

    /**
     * 180 * 1000 = 180 000 ms, the wait between token attempts and between resends.
     */
    private static final int TIME_REQUEST_TOKEN = 180 * 1000;
    private static final Handler mHandlerToken = new Handler();
    /**
     * While no token is stored yet, this retries every 3 minutes. Once a token exists it is sent
     * once with sendFirebaseLogin, and either result passes to mRunnableTokenResend.
     */
    private Runnable mRunnableToken = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mRunnableToken::run()");
            if (user.isLogged()) {
                String token_firebase = Pref.ins(ctx).getFirebase();
                Log.i(TAG, "token_firebase: " + token_firebase);
                if (token_firebase.isEmpty()) {
                    // No token has been saved by SFirebaseID yet, so look again after
                    // TIME_REQUEST_TOKEN.
                    mHandlerToken.postDelayed(mRunnableToken, TIME_REQUEST_TOKEN);
                } else {
                    Api.ins(ctx).sendFirebaseLogin(token_firebase, new L<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String res) {
                            mHandlerToken.postDelayed(mRunnableTokenResend, TIME_REQUEST_TOKEN);
                        }

                        @Override
                        public void onError(String error) {
                            mHandlerToken.postDelayed(mRunnableTokenResend, TIME_REQUEST_TOKEN);
                        }
                    });
                }
            }
        }
    };

    private Runnable mRunnableTokenResend = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mRunnableTokenResend::run()");
            if (user.isLogged()) {
                String token_firebase = Pref.ins(ctx).getFirebase();
                Log.i(TAG, "token_firebase: " + token_firebase);

                // Sends whatever token Pref holds now, so a token replaced by SFirebaseID is
                // picked up on the next round.
                Api.ins(ctx).sendFirebase(token_firebase, new L<String>(){
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String res) {
                        mHandlerToken.postDelayed(mRunnableTokenResend, TIME_REQUEST_TOKEN);
                    }

                    @Override
                    public void onError(String error) {
                        mHandlerToken.postDelayed(mRunnableTokenResend, TIME_REQUEST_TOKEN);
                    }
                });
            }
        }
    };

    //Procesa toda la información obtenida en la request.
    private void processingDataReceived (List<Event> events){
        //Guarda todos los eventos no existentes en una nueva lista.
        List<Event> newEvents = new ArrayList<>();
        // existEvent compares only against stored data, and the batch is stored after the loop, so
        // an event listed twice in one response passes the check both times.
        for (Event event : events){
            if (!data.existEvent(event)){
                newEvents.add(event);

                // The event's name becomes the title and its event text the body.
                Notif.makeNtfEvent(this, event.getName(),
                        event.getEvent(),
                        event);
            }
        }
        data.addEvents(newEvents);
    }



    //Enciende.
    public static void start(Context ctx) {
        // startService runs onCreate only on the first start; later calls reach only
        // onStartCommand, so the loops are not started twice.
        ctx.startService(new Intent(ctx, STracker.class));
    }

    //Apaga.
    public static void stop(Context ctx) {
        // Triggers onDestroy, which cancels the pending loop posts.
        ctx.stopService(new Intent(ctx, STracker.class));
    }
}
