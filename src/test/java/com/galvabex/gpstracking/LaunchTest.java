/*
 * Checks where the splash sends the user. With nothing stored, it finishes and the next started
 * activity is the login screen. Once signIn has stored a user, the splash leads to the main screen
 * instead.
 */
package com.galvabex.gpstracking;

import com.galvabex.gpstracking.activities.ActivityLogin;
import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.activities.ActivitySplash;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The splash routes on the stored user.
 */
public class LaunchTest extends AppTestBase {

    @Test
    public void withNoUserTheSplashOpensLogin() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Time must advance 200 ms so the splash's pending hand-off runs before startNext builds
        // the activity it launched.
        idleFor(200);
        assertTrue(splash.isFinishing());
        assertEquals(ActivityLogin.class, startNext().getClass());
    }

    @Test
    public void withAStoredUserTheSplashOpensMain() throws Exception {
        signIn("Lima", "transportes", "clave123");
        Robolectric.buildActivity(ActivitySplash.class).setup();
        idleFor(200);
        assertEquals(ActivityMain.class, startNext().getClass());
    }
}
