/*
 * Logs screen views and custom events to Firebase Analytics, both as SELECT_CONTENT events told
 * apart by a CONTENT_TYPE of "Screen" or "Event". ins keeps one lazily created instance for the
 * process, built from the first Context it receives. Any exception while logging is caught and
 * printed, so callers never see a failure.
 */
package com.galvabex.gpstracking.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
    private static final String TAG = "ACS.Analytics";

    private static Analytics instance;
    private FirebaseAnalytics mFirebaseAnalytics;

    public Analytics(Context ctx) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    /**
     * Later calls ignore their ctx and return the instance built on the first call.
     */
    public static Analytics ins(Context ctx) {
        if (instance == null) {
            instance = new Analytics(ctx);
        }
        return instance;
    }

    /**
     * Values passed as the screen argument of screen().
     */
    public static final String SCREEN_VEHICLES = "Vehiculos";
    public static final String SCREEN_VEHICLE_HISTORY = "VehiculoHistorico";
    public static final String SCREEN_VEHICLE = "Vehiculo";
    public static final String SCREEN_NOTIFICATIONS = "Notificaciones";
    public static final String SCREEN_EVENT = "Notificacion";
    public static final String SCREEN_SETTINGS = "Configuraciones";

    public void screen(String screen, String name) {
        Log.i(TAG, String.format("screen()::screen: %s, name: %s", screen, name));
        try {
            // Joins the screen and an optional name with "~": screen(SCREEN_VEHICLE, "ABC") logs
            // "Vehiculo~ABC", while screen(SCREEN_VEHICLE) logs just "Vehiculo".
            String screenName = screen + (name == null ? "" : "~" + name);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, screenName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screen");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            Log.e(TAG, "screen()::" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void screen(String screen) {
        screen(screen, null);
    }

    public static final String EVENT_TEST =  "PlayerPlay";

    public void event(String event, String name) {
        Log.i(TAG, String.format("event()::event: %s, name: %s", event, name));
        try {
            Bundle bundle = new Bundle();
            // Unlike screen, the ID and the name go into separate params, and a null name leaves
            // ITEM_NAME null.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Event");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            Log.e(TAG, "event()::" + e.getMessage());
            e.printStackTrace();
        }
    }
}
