/*
 * Tests logging out through the drawer's confirmation dialog. logOut clicks the item, presses the
 * chosen button and lets pending work run. A yes clears the stored user, stops the tracker,
 * empties stored events and notifications and finishes main, leading on to login. A no leaves all
 * of it as it was. A second user who signs in afterwards sees only that user's vehicles.
 */
package com.galvabex.gpstracking;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.galvabex.gpstracking.activities.ActivityLogin;
import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.controllers.Data;
import com.galvabex.gpstracking.services.STracker;
import com.galvabex.gpstracking.utils.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log out from the drawer, after a confirmation.
 */
public class LogoutTest extends AppTestBase {

    private static void logOut(ActivityMain main, int answer) {
        main.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
        idleFor(0);
    }

    @Test
    public void yesClearsTheUserTrackerEventsAndNotificationsAndGoesToLogin() throws Exception {
        ActivityMain main = openMain();
        Robolectric.buildService(STracker.class).create();
        // Starting the tracker and waiting for its one stored event gives the logout something to
        // clear.
        await(() -> Data.ins(getApplication()).getEvents().size() == 1);
        logOut(main, AlertDialog.BUTTON_POSITIVE);
        assertFalse(Pref.ins(getApplication()).getUser().isLogged());
        assertEquals(STracker.class.getName(), shadowOf(getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(Data.ins(getApplication()).getEvents().isEmpty());
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertTrue(main.isFinishing());
        // The activity main started is built first; after 200 ms, the one that follows it is
        // login.
        startNext();
        idleFor(200);
        assertEquals(ActivityLogin.class, startNext().getClass());
    }

    @Test
    public void noChangesNothing() throws Exception {
        ActivityMain main = openMain();
        logOut(main, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Pref.ins(getApplication()).getUser().isLogged());
        assertNull(shadowOf(getApplication()).getNextStoppedService());
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anotherUserSigningInAfterwardsSeesOnlyTheirVehicles() throws Exception {
        logOut(openMain(), AlertDialog.BUTTON_POSITIVE);
        startNext();
        idleFor(200);
        Activity login = startNext();
        Spinner site = (Spinner) login.findViewById(R.id.site);
        await(() -> site.getCount() == 2);
        // The second site and another user's credentials make the vehicle list depend on the newly
        // stored user.
        site.setSelection(1);
        ((EditText) login.findViewById(R.id.etUsuario)).setText("logistica");
        ((EditText) login.findViewById(R.id.etClave)).setText("ruta2024");
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        startNext();
        idleFor(200);
        Activity main = startNext();
        await(() -> texts(main).contains("Tractocamión Kenworth 11"));
        // A vehicle of the first user must not remain on screen from before the logout.
        assertFalse(texts(main).contains("Camión Volvo 01"));
    }
}
