/*
 * Tests the notifications screen and the event view it opens. setEvents rewrites every vehicle's
 * events on the test server, so tests can feed an empty list, a malformed entry or a new event.
 * The screen asks for the last hour of events and shows a list, an empty state or a retry box. A
 * tapped row or a posted notification opens the event with its details, date and map marker.
 */
package com.galvabex.gpstracking;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.fragments.FragmentEvent;
import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.utils.Notif;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * The events of the last hour, and an event opened from the list or a notification.
 */
public class NotificationsTest extends AppTestBase {

    private static ActivityMain openNotifications() throws Exception {
        ActivityMain main = openMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notifications, 0);
        return main;
    }

    private static void setEvents(String json) {
        // JsonObject.add replaces any existing events member, so the next request returns exactly
        // this JSON.
        for (JsonElement v : vehicles(0)) v.getAsJsonObject().add("events", JsonParser.parseString(json));
    }

    @Test
    public void theDrawerListsTheEventsOfTheLastHour() throws Exception {
        ActivityMain main = openNotifications();
        await(() -> texts(main).containsAll(Arrays.asList("Salida de geocerca", "Exceso de velocidad")));
        // The screen asks for 3600 seconds, one hour, unlike the tracker's 600.
        assertEquals("3600", server.received("api", "Events").get(0).get("ago"));
    }

    @Test
    public void noEventsShowsTheEmptyStateAndAFailureARetry() throws Exception {
        setEvents("[]");
        ActivityMain empty = openNotifications();
        await(() -> texts(empty).contains("No hay datos"));
        // A single empty object yields the retry box rather than a list row.
        setEvents("[{}]");
        ActivityMain main = openNotifications();
        await(() -> texts(main).contains("Reintentar"));
        // The data is corrected before the retry is pressed, so the retried request returns one
        // Pánico event a minute old.
        setEvents("[{\"ago\":60,\"Event\":\"Pánico\"}]");
        ArrayList<View> retry = new ArrayList<>();
        main.findViewById(R.id.box).findViewsWithText(retry, "Reintentar", View.FIND_VIEWS_WITH_TEXT);
        retry.get(0).performClick();
        await(() -> texts(main).contains("Pánico"));
    }

    @Test
    public void aTappedRowOpensTheEventWithItsDetailsAndPlace() throws Exception {
        ActivityMain main = openNotifications();
        await(() -> texts(main).contains("Salida de geocerca"));
        ((RecyclerView) main.findViewById(R.id.list)).getChildAt(0).performClick();
        // 100 ms lets the event screen replace the list before its texts are read.
        idleFor(100);
        assertTrue(texts(main).containsAll(Arrays.asList("Furgoneta Hyundai 02", "B2K-456", "Exceso de velocidad",
                "Panamericana Sur km 26, Lurín", "112 km/h")));
        FragmentEvent event = (FragmentEvent) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Only the date's shape, yyyy/MM/dd HH:mm:ss, is checked, because its value depends on
        // when the test runs.
        assertTrue(((TextView) event.getView().findViewById(R.id.date)).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) event.getView().findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        idleFor(0);
        LatLng place = map[0].getMarkers().get(0).getPosition();
        assertEquals("-12.248 -76.905", place.latitude + " " + place.longitude);
    }

    @Test
    public void aTappedNotificationOpensItsEventInANewOrAnOpenMain() throws Exception {
        signIn("Lima", "transportes", "clave123");
        Notif.makeNtfEvent(getApplication(), "t", "s", new Gson().fromJson(EVENT_JSON, Event.class));
        Intent tap = shadowOf(notifications().getNotification(1002).contentIntent).getSavedIntent();
        // The same tap intent goes to a newly created main and, via newIntent, to one already
        // open; both must show the event's address.
        ActivityMain cold = Robolectric.buildActivity(ActivityMain.class, tap).setup().get();
        ActivityController<ActivityMain> open = Robolectric.buildActivity(ActivityMain.class).setup();
        open.newIntent(tap);
        idleFor(100);
        assertTrue(texts(cold).contains("Panamericana Sur km 26, Lurín"));
        assertTrue(texts(open.get()).contains("Panamericana Sur km 26, Lurín"));
    }
}
