/*
 * Checks how the push token reaches the server's /notif/ path. The tracker sends the token stored
 * in Pref with the site and credentials, on start and then every three minutes. SFirebaseID stores
 * a refreshed token, subscribes to acs and sends the token only while a user is stored. settle and
 * awaitAnswers let pending requests finish before they are counted.
 */
package com.galvabex.gpstracking;

import com.galvabex.gpstracking.services.SFirebaseID;
import com.galvabex.gpstracking.services.STracker;
import com.galvabex.gpstracking.utils.Pref;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

/**
 * The tracker sends the stored push token, and a token refresh stores, sends and subscribes.
 */
public class PushTokenTest extends AppTestBase {

    private static List<Map<String, String>> sent() {
        return server.received("path", "/notif/");
    }

    private static void refreshToken() {
        // Topics are cleared first so the check below proves this refresh subscribed to acs.
        FirebaseMessaging.getInstance().getTopics().clear();
        Robolectric.buildService(SFirebaseID.class).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Pref.ins(getApplication()).getFirebase());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("acs"));
    }

    @Test
    public void theTrackerSendsTheTokenWithTheLoginFlagThenEvery3Minutes() throws Exception {
        signIn("Lima", "transportes", "clave123");
        Pref.ins(getApplication()).setFirebase("tok-1");
        Robolectric.buildService(STracker.class).create();
        settle();
        Map<String, String> q = sent().get(0);
        // The first send carries ev 1, the token, LIM, the username, the password and l set to 1
        // as the login flag.
        assertEquals("[1, tok-1, LIM, transportes, clave123, 1]",
                Arrays.asList(q.get("ev"), q.get("t"), q.get("c"), q.get("u"), q.get("p"), q.get("l")).toString());
        // 180000 ms is the three-minute interval; the repeated send lacks l, so only the first
        // carries the login flag.
        idleFor(180000);
        settle();
        assertEquals(2, sent().size());
        assertEquals("tok-1", sent().get(1).get("t"));
        assertNull(sent().get(1).get("l"));
    }

    @Test
    public void stoppingTheTrackerEndsItsTokenLoopAndAPollStillUnderWay() throws Exception {
        signIn("Lima", "transportes", "clave123");
        Pref.ins(getApplication()).setFirebase("tok-1");
        ServiceController<STracker> tracker = Robolectric.buildService(STracker.class).create();
        settle();
        // After 60 s a second events poll is sent; awaitAnswers waits for its answer, and
        // destroying the tracker while that answer is unread must end the poll.
        idleFor(60000);
        awaitAnswers();
        tracker.destroy();
        idleFor(180000);
        settle();
        // Two events polls, the first and the 60 s one, and no second token send show that both
        // loops stopped.
        assertEquals(2, server.received("api", "Events").size());
        assertEquals(1, sent().size());
    }

    @Test
    public void withNoTokenYetTheTrackerLooksAgain3MinutesLater() throws Exception {
        signIn("Lima", "transportes", "clave123");
        Robolectric.buildService(STracker.class).create();
        settle();
        assertTrue(sent().isEmpty());
        Pref.ins(getApplication()).setFirebase("tok-2");
        idleFor(180000);
        settle();
        // The first send is three minutes late but still counts as the login one, so l is 1.
        assertEquals("tok-2 1", sent().get(0).get("t") + " " + sent().get(0).get("l"));
    }

    @Test
    public void aRefreshedTokenIsStoredSentWhenLoggedInAndSubscribesAcs() throws Exception {
        signIn("Lima", "transportes", "clave123");
        refreshToken();
        settle();
        assertEquals(1, sent().size());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent().get(0).get("t"));
        assertNull(sent().get(0).get("l"));
    }

    @Test
    public void loggedOutARefreshedTokenIsStoredButNotSent() throws Exception {
        refreshToken();
        settle();
        // While logged out, no request of any kind reaches the server.
        assertTrue(server.requests.isEmpty());
    }
}
