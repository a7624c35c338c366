/*
 * Turns an incoming push message into an event notification, but only for a logged-in user. The
 * "event" data value is parsed with Gson into an Event, and the title and body of the message's
 * notification part go with it to Notif.makeNtfEvent.
 */
package com.galvabex.gpstracking.services;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.utils.Notif;
import com.galvabex.gpstracking.utils.Pref;

public class SFirebase extends FirebaseMessagingService {
    private static final String TAG = "ACS.SFirebase";
    private Context ctx;

    @Override
    public void onMessageReceived(RemoteMessage rm) {
        ctx = this;

        User user = Pref.ins(this).getUser();
        if (!user.isLogged()) {
            Log.e(TAG, "Usuario no logeado");
            return;
        }

        // Gson returns null when the "event" key is missing, and the null check below catches that
        // case.
        Event event = new Gson().fromJson(rm.getData().get("event"), Event.class);
        Log.e(TAG, "EVENTTTT: " + rm.getData().get("event"));
        if (event == null) {
            Log.e(TAG, "Msg is null");
        } else {
            Notif.makeNtfEvent(ctx, rm.getNotification().getTitle(), rm.getNotification().getBody(), event);
        }
    }
}
