/*
 * Handles a refreshed messaging token. It stores the token in Pref, where STracker's token loops
 * read it, sends it to the server at once if a user is logged in, and subscribes the device to the
 * "acs" topic.
 */
package com.galvabex.gpstracking.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galvabex.gpstracking.controllers.Api;
import com.galvabex.gpstracking.utils.Pref;

public class SFirebaseID extends FirebaseInstanceIdService {
    private static final String TAG = "ACS.SFirebaseID";

    @Override
    public void onTokenRefresh() {
        String token_firebase = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Firebase TOKEN: " + token_firebase);
        //Guardamos el Token en las preferencias.
        Pref pref = Pref.ins(this);
        pref.setFirebase(token_firebase);

        if (pref.getUser().isLogged()) {
            // A null callback means the result of this send is ignored.
            Api.ins(this).sendFirebase(token_firebase, null);
        }
        FirebaseMessaging.getInstance().subscribeToTopic("acs");
    }
}
