/*
 * Opens the first vehicle from main and checks its speed, event, address and map marker. A
 * position is then added on the server, so the poll 30 s later moves the marker and camera and
 * extends the route line. The test also covers manual refresh and the history screen. Leaving the
 * vehicle while a poll is under way must stop any further polling.
 */
package com.galvabex.gpstracking;

import android.view.View;
import android.widget.TextView;

import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.fragments.FragmentVehicleHistory;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One vehicle, its map and its poll.
 */
public class VehicleTest extends AppTestBase {

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVehicleAndEachPollMovesItsMarker() throws Exception {
        ActivityMain main = openMain();
        View screen = openVehicle(main, 0);
        assertEquals("38 km/h", text(screen, R.id.speed));
        assertEquals("Normal", text(screen, R.id.event));
        assertEquals("Jr. de la Unión 500, Lima", text(screen, R.id.address));
        GoogleMap map = map(screen);
        assertEquals("-12.0464,-77.0301", at(map.getMarkers().get(0).getPosition()));
        // The route starts with one point, the initial position.
        await(() -> map.getPolylines().get(0).getPoints().size() == 1);

        // The new position goes to the first vehicle of the first user on the first site, the one
        // on screen.
        server.sites.get(0).getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonArray("vehicles").get(0).getAsJsonObject().getAsJsonArray("positions")
                .add(JsonParser.parseString("{'ago':0,'Event':'Normal','Speed':'50','Course':'10',"
                        + "'Address':'Plaza San Martín, Lima','Latitude':-12.0515,'Longitude':-77.0345}"));
        idleFor(30000);
        await(() -> "Plaza San Martín, Lima".equals(text(screen, R.id.address)));
        assertEquals("50 km/h", text(screen, R.id.speed));
        assertEquals("-12.0515,-77.0345", at(map.getMarkers().get(0).getPosition()));
        assertEquals("-12.0515,-77.0345", at(map.getCameraPosition().target));
        assertEquals(2, map.getPolylines().get(0).getPoints().size());

        screen.findViewById(R.id.ab_refresh).performClick();
        // Refresh sends one more Vehicles request, the fourth in this test.
        await(() -> server.received("api", "Vehicles").size() == 4);
        screen.findViewById(R.id.history).performClick();
        idleFor(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentVehicleHistory);

        // Leaving the vehicle while a poll's answer is still unread ends the poll.
        main.onBackPressed();
        idleFor(0);
        screen.findViewById(R.id.ab_refresh).performClick();
        idleFor(0);
        // The refresh has been answered but not yet read when the back button leaves the vehicle.
        awaitAnswers();
        screen.findViewById(R.id.ab_back).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        idleFor(60000);
        settle();
        // The unread refresh counts as the fifth request, and no poll follows in the next 60 s.
        assertEquals(5, server.received("api", "Vehicles").size());
    }
}
