/*
 * Tests the STracker service against the test server. On create it polls the events of the last
 * 600 s, stores each new event in Data and posts a notification. Tapping that notification opens
 * main with NAV_EVENT and the event JSON. It polls again every 60 s. Stored events are not
 * notified again, a failed poll stores nothing until the next one succeeds, and with no user
 * stored nothing is requested.
 */
package com.galvabex.gpstracking;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.controllers.Data;
import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.services.STracker;
import com.galvabex.gpstracking.utils.Pref;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background tracker polls the events of the last 600 s and notifies each new one once.
 */
public class TrackerTest extends AppTestBase {

    private static Data data() {
        return Data.ins(getApplication());
    }

    @Test
    public void itPollsAtOnceAndNotifiesAndStoresANewEvent() throws Exception {
        signIn("Lima", "transportes", "clave123");
        Robolectric.buildService(STracker.class).create();
        await(() -> data().getEvents().size() == 1);
        assertEquals("600", server.received("api", "Events").get(0).get("ago"));
        assertEquals("SPEED", data().getEvents().get(0).getMnemonic());
        Intent tap = shadowOf(notifications().getNotification(1002).contentIntent).getSavedIntent();
        assertEquals(Action.NAV_EVENT + " " + ActivityMain.class.getName(), tap.getAction() + " " + tap.getComponent().getClassName());
        assertEquals("SPEED", new Gson().fromJson(tap.getStringExtra("event"), Event.class).getMnemonic());
    }

    @Test
    public void aPoll60sLaterNotifiesOnlyEventsNotYetStored() throws Exception {
        signIn("Lima", "transportes", "clave123");
        Robolectric.buildService(STracker.class).create();
        await(() -> data().getEvents().size() == 1);
        ((NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // An SOS event 30 s old is added to the first vehicle, so the next poll returns one new
        // event and one already stored.
        vehicles(0).get(0).getAsJsonObject().getAsJsonArray("events").add(JsonParser.parseString("{\"ago\":30,\"Mnemonic\":\"SOS\"}"));
        idleFor(60000);
        await(() -> data().getEvents().size() == 2);
        assertEquals(2, server.received("api", "Events").size());
        assertNotNull(notifications().getNotification(1001));
        // 1001 holds the new event, while 1002, the SPEED notification from the first poll, is not
        // posted again.
        assertNull(notifications().getNotification(1002));
    }

    @Test
    public void aFailedPollIsRetried60sLater() throws Exception {
        signIn("Lima", "transportes", "clave123");
        JsonObject vehicle = vehicles(0).get(1).getAsJsonObject();
        // An empty event object on the second vehicle makes the first poll fail, so nothing is
        // stored.
        vehicle.add("events", JsonParser.parseString("[{}]"));
        Robolectric.buildService(STracker.class).create();
        settle();
        assertTrue(data().getEvents().isEmpty());
        vehicle.add("events", JsonParser.parseString("[{\"ago\":30,\"Mnemonic\":\"SOS\"}]"));
        idleFor(60000);
        await(() -> data().getEvents().size() == 1);
    }

    @Test
    public void withNoUserItNeitherPollsNorSendsAToken() throws Exception {
        // A stored token alone is not enough: without a user, neither polls nor token sends
        // happen.
        Pref.ins(getApplication()).setFirebase("tok-1");
        Robolectric.buildService(STracker.class).create();
        settle();
        assertTrue(server.requests.isEmpty());
    }
}
