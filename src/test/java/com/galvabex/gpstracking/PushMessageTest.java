/*
 * Sends SFirebase a message intent with a title, a body and optional event JSON. With a user
 * stored, the event is notified with the message's title and text, and the tap intent carries the
 * same JSON. A push with no user or no event posts nothing.
 */
package com.galvabex.gpstracking;

import android.app.Notification;
import android.content.Intent;

import com.galvabex.gpstracking.services.SFirebase;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pushed message holding an event is notified like a polled one.
 */
public class PushMessageTest extends AppTestBase {

    private static void push(String event) {
        Intent message = new Intent(getApplication(), SFirebase.class)
                .putExtra(FirebaseMessagingService.EXTRA_TITLE, "Alerta")
                .putExtra(FirebaseMessagingService.EXTRA_BODY, "Exceso de velocidad");
        if (event != null) message.putExtra("event", event);
        // create followed by startCommand delivers the intent as the running service would receive
        // it.
        Robolectric.buildService(SFirebase.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aPushedEventIsNotifiedWithTheMessageTitleAndBody() throws Exception {
        signIn("Lima", "transportes", "clave123");
        push(EVENT_JSON);
        Notification n = notifications().getNotification(1002);
        assertEquals("Alerta / Exceso de velocidad", shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
        assertEquals(EVENT_JSON, shadowOf(n.contentIntent).getSavedIntent().getStringExtra("event"));
    }

    @Test
    public void aPushIsDroppedWhenLoggedOutOrWithoutAnEvent() throws Exception {
        // The first push comes before signIn, which covers the logged-out case; the second one
        // lacks an event.
        push(EVENT_JSON);
        signIn("Lima", "transportes", "clave123");
        push(null);
        assertTrue(notifications().getAllNotifications().isEmpty());
    }
}
