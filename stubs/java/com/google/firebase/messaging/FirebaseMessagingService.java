// Stand-in for Firebase's FirebaseMessagingService, used because Firebase Cloud Messaging is a
// cloud service with no server here. A plain Service: the message is delivered by starting it.
// Intent extras EXTRA_TITLE and EXTRA_BODY give the notification's title and body; every other
// String extra becomes an entry of the message's data map.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String EXTRA_TITLE = "notification_title";
    public static final String EXTRA_BODY = "notification_body";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        Map<String, String> data = new HashMap<>();
        String title = null, body = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!(value instanceof String))
                    continue;
                if (EXTRA_TITLE.equals(key))
                    title = (String) value;
                else if (EXTRA_BODY.equals(key))
                    body = (String) value;
                else
                    data.put(key, (String) value);
            }
        }
        onMessageReceived(new RemoteMessage(data, title, body));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
