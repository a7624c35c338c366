/*
 * Drives the login screen against the test server. open waits for the site list and type fills
 * both fields. Each test then checks what Pref stored, whether a Vehicles request reached the
 * server and which activity follows. A good sign-in finishes login and passes through the splash
 * to main. Empty fields or a failed site list stop any request from being sent.
 */
package com.galvabex.gpstracking;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.galvabex.gpstracking.activities.ActivityLogin;
import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.activities.ActivitySplash;
import com.galvabex.gpstracking.utils.Pref;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Signing in.
 */
public class LoginTest extends AppTestBase {

    private ActivityLogin login;

    private void open() throws Exception {
        login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Every test relies on the server listing exactly two sites; with nothing chosen, the
        // first one shown is Lima, as the first test checks.
        await(() -> ((Spinner) login.findViewById(R.id.site)).getCount() == 2);
    }

    private void type(String username, String password) {
        ((EditText) login.findViewById(R.id.etUsuario)).setText(username);
        ((EditText) login.findViewById(R.id.etClave)).setText(password);
    }

    @Test
    public void rightCredentialsStoreTheUserAndGoThroughTheSplashToMain() throws Exception {
        open();
        assertEquals("Lima", ((Spinner) login.findViewById(R.id.site)).getSelectedItem());
        type("transportes", "clave123");
        ((EditText) login.findViewById(R.id.etClave)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> login.isFinishing());
        assertEquals("transportes", Pref.ins(login).getUser().getUsername());
        assertEquals(ActivitySplash.class, startNext().getClass());
        // The splash needs time to pass before it starts main, as in the launch tests.
        idleFor(200);
        assertEquals(ActivityMain.class, startNext().getClass());
    }

    @Test
    public void aMissingFieldIsMarkedRequiredAndNothingIsSent() throws Exception {
        open();
        type("", "clave123");
        login.findViewById(R.id.login).performClick();
        assertEquals("Campo requerido", ((EditText) login.findViewById(R.id.etUsuario)).getError());
        type("transportes", "");
        login.findViewById(R.id.login).performClick();
        // Fixing the username clears its error, so the fields are checked again on every click
        // rather than keeping older marks.
        assertNull(((EditText) login.findViewById(R.id.etUsuario)).getError());
        assertEquals("Campo requerido", ((EditText) login.findViewById(R.id.etClave)).getError());
        // With no Vehicles request received, the empty fields stopped the login before the server
        // was contacted.
        assertTrue(server.received("api", "Vehicles").isEmpty());
    }

    @Test
    public void wrongCredentialsShowTheErrorAlert() throws Exception {
        open();
        type("transportes", "otra");
        login.findViewById(R.id.login).performClick();
        // The test waits for the button to be enabled again and for the request to have arrived,
        // so the failed reply is handled before the alert is read.
        await(() -> login.findViewById(R.id.login).isEnabled() && !server.received("api", "Vehicles").isEmpty());
        assertEquals(login.getString(R.string.was_error), dialogMessage());
        assertFalse(Pref.ins(login).getUser().isLogged());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aFailedSiteListOffersARetry() throws Exception {
        // The server's sites are set aside and replaced by an empty list so the screen's site load
        // ends in the retry box; they are restored before the retry.
        JsonArray sites = server.sites;
        server.sites = new JsonArray();
        login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        await(() -> texts(login).contains("Reintentar"));
        type("transportes", "clave123");
        ((EditText) login.findViewById(R.id.etClave)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // With no site loaded, submitting sends nothing to the server.
        assertTrue(server.received("api", "Vehicles").isEmpty());
        server.sites = sites;
        click(login.findViewById(R.id.box), "Reintentar");
        await(() -> ((Spinner) login.findViewById(R.id.site)).getCount() == 2);
        assertFalse(login.findViewById(R.id.box).isShown());
    }
}
