package com.galvabex.gpstracking;

import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.models.Vehicle;
import com.galvabex.gpstracking.utils.Pref;
import com.google.gson.Gson;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

/**
 * The rules the screens and services rest on: the age of a site-local date, and who counts as logged in.
 */
public class RulesTest extends AppTestBase {

    /** The site-local date text of secs seconds ago, made early in a second so the seconds hold. */
    private static String ago(long secs, String zone) throws Exception {
        while (System.currentTimeMillis() % 1000 > 500) Thread.sleep(5);
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(new Date(System.currentTimeMillis() - secs * 1000));
    }

    @Test
    public void anAgeShowsItsTwoLargestUnitsOfADateReadInTheSitesZone() throws Exception {
        assertEquals("1d 2h", Event.getAge(ago(93784, "GMT-05:00"), "-5"));
        assertEquals("1h 2m", new Gson().fromJson("{\"Date\":\"" + ago(3725, "GMT-06:00") + "\"}", Vehicle.class).getAge("-6"));
        assertEquals("2m 5s", Event.getAge(ago(125, "GMT+05:30"), "5.5"));
    }

    @Test
    public void aStoredUserIsLoggedAndTheLoggedOutOneIsNot() throws Exception {
        signIn("Lima", "transportes", "clave123");
        assertTrue(Pref.ins(getApplication()).getUser().isLogged());
        Pref.ins(getApplication()).logOut();
        assertFalse(Pref.ins(getApplication()).getUser().isLogged());
    }
}
