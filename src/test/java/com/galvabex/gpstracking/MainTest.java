/*
 * Checks the main screen's navigation drawer. The header shows the stored user, the site and user
 * together, and an updated text that is no longer "..." once vehicles load. Each menu item swaps
 * its fragment into the container. Every screen shown logs one analytics event whose item id names
 * it. Back closes an open drawer first without finishing the activity.
 */
package com.galvabex.gpstracking;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Pair;
import android.widget.TextView;

import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.fragments.FragmentHome;
import com.galvabex.gpstracking.fragments.FragmentNotifications;
import com.galvabex.gpstracking.fragments.FragmentSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's drawer, and the name that each screen reports.
 */
public class MainTest extends AppTestBase {

    @Test
    public void theDrawerShowsTheUserAndOpensEachScreen() throws Exception {
        signIn("Lima", "transportes", "clave123");
        // Clearing the analytics events before main opens makes the list start with the first
        // screen, Vehiculos.
        FirebaseAnalytics.getInstance(null).getEvents().clear();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        TextView updated = (TextView) nav.getHeaderView(0).findViewById(R.id.updated);
        assertEquals("transportes", ((TextView) nav.getHeaderView(0).findViewById(R.id.username)).getText().toString());
        assertEquals("Lima / transportes", ((TextView) nav.getHeaderView(0).findViewById(R.id.title)).getText().toString());
        await(() -> texts(main).contains("Camión Volvo 01"));
        assertNotEquals("...", updated.getText().toString());

        // performIdentifierAction acts as a tap on the menu item; each switch needs idle time
        // before the container is checked.
        nav.getMenu().performIdentifierAction(R.id.nav_notifications, 0);
        shadowIdle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentNotifications);
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        shadowIdle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentSettings);
        nav.getMenu().performIdentifierAction(R.id.nav_list_vehicles, 0);
        shadowIdle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentHome);

        List<String> screens = new ArrayList<>();
        for (Pair<String, Bundle> e : FirebaseAnalytics.getInstance(null).getEvents())
            screens.add(e.second.getString(FirebaseAnalytics.Param.ITEM_ID));
        // The home screen at start, the two opened screens, then home again: returning to a screen
        // logs it a second time.
        assertEquals("[Vehiculos, Notificaciones, Configuraciones, Vehiculos]", screens.toString());
    }

    @Test
    public void backClosesTheDrawerFirst() throws Exception {
        ActivityMain main = openMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The action bar's menu button opens the drawer, and slide lets its animation finish
        // before the state is read.
        screen(main).findViewById(R.id.ab_menu).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes it instead of leaving the screen, so the activity must
        // not be finishing.
        main.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    private static void shadowIdle() {
        idleFor(1000);
    }

    /** Lets the drawer's slide run, frame by frame, as drawing would. */
    private static void slide(DrawerLayout drawer) {
        // 60 steps of 16 ms, 960 ms in all, give the slide time to end; each computeScroll call
        // advances the drawer's settling movement.
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            drawer.computeScroll();
        }
    }
}
