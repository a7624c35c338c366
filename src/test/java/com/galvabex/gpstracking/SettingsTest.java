/*
 * Covers the noti_dialog preference. openSettings opens settings from the drawer and returns its
 * switch. Toggling the switch writes the boolean to the default shared preferences, which
 * Pref.isNotiDialog reads back. With the preference on, a new event found by the tracker appears
 * as a dialog showing the vehicle and the event instead of a notification. Its positive button
 * starts main with the NAV_EVENT action.
 */
package com.galvabex.gpstracking;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galvabex.gpstracking.activities.ActivityMain;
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
 * The noti_dialog switch, and the dialog it gives a new event instead of a notification.
 */
public class SettingsTest extends AppTestBase {

    private static CompoundButton openSettings(ActivityMain main) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Waiting until the switch exists keeps the test from reading it before the settings
        // screen is shown.
        await(() -> main.findViewById(R.id.noti_dialog) != null);
        return (CompoundButton) main.findViewById(R.id.noti_dialog);
    }

    @Test
    public void theSwitchSavesTheNotiDialogPreference() throws Exception {
        ActivityMain main = openMain();
        openSettings(main).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean("noti_dialog", false));
        // Reopening settings builds a new switch, which must take its checked state from the saved
        // preference.
        CompoundButton again = openSettings(main);
        assertTrue(again.isChecked());
        again.performClick();
        assertFalse(Pref.ins(getApplication()).isNotiDialog());
    }

    @Test
    public void withItOnANewEventIsADialogWhoseShowButtonOpensIt() throws Exception {
        signIn("Lima", "transportes", "clave123");
        Pref.ins(getApplication()).setBoolean("noti_dialog", true);
        Robolectric.buildService(STracker.class).create();
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Furgoneta Hyundai 02\n\nExceso de velocidad", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The notification a new event would otherwise post under 1002 stays absent while dialogs
        // are on.
        assertNull(notifications().getNotification(1002));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idleFor(0) lets the click's work run before the started activity is read.
        idleFor(0);
        Intent open = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(Action.NAV_EVENT + " " + ActivityMain.class.getName(), open.getAction() + " " + open.getComponent().getClassName());
    }
}
