/*
 * Main screen after sign-in: a navigation drawer plus a fragment container. The intent action is
 * looked up in navMap to choose the first fragment (home, notifications, or notifications followed
 * by an event detail), and onNewIntent repeats that choice for later intents. Drawer items switch
 * fragments directly. Logout asks for confirmation, then clears the stored user, cached data and
 * notifications. The tracking service is started on creation and stopped on logout.
 */
package com.galvabex.gpstracking.activities;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvabex.gpstracking.Action;
import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.controllers.Data;
import com.galvabex.gpstracking.fragments.FragmentHome;
import com.galvabex.gpstracking.fragments.FragmentNotifications;
import com.galvabex.gpstracking.fragments.FragmentSettings;
import com.galvabex.gpstracking.listeners.LL;
import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.services.STracker;
import com.galvabex.gpstracking.utils.Alert;
import com.galvabex.gpstracking.utils.Nav;
import com.galvabex.gpstracking.utils.Pref;

import java.util.HashMap;
import java.util.Map;

public class ActivityMain extends Base implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private DrawerLayout mDrawer;
    private Menu mDrawerMenu;
    private TextView mDrawerSubtitle;

    private Intent intent;
    private String action;

    /**
     * When set, a back press calls this listener instead of closing the activity. Passing null to
     * onBack restores normal back behaviour.
     */
    private View.OnClickListener callBack;

    /**
     * Maps intent action strings to the screen to show. It is filled in onCreate and read by
     * loadEverything.
     */
    Map<String, Runnable> navMap = new HashMap<>();
    // Navigation
    Runnable navMain = new Runnable() {
        @Override
        public void run() {
            Fragment fragment = new FragmentHome();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, "HOME").commitAllowingStateLoss();
        }
    };

    Runnable navNotifications = new Runnable() {
        @Override public void run() {
            Fragment fragment = new FragmentNotifications();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, "NOTIFICATIONS").commitAllowingStateLoss();
        }
    };
    Runnable navEvent = new Runnable() {
        @Override public void run() {
            // Shows the notifications list first, then opens the event detail. The detail is built
            // from JSON in the "event" extra of the current intent field.
            navNotifications.run();
            String json_event = intent.getStringExtra("event");
            Nav.event(ctx, new Gson().fromJson(json_event, Event.class));
        }
    };

    Runnable navSettings = new Runnable() {
        @Override public void run() {
            Fragment fragment = new FragmentSettings();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, "SETTINGS").commitAllowingStateLoss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base has sent a logged-out user to the splash; there is no site or user to show.
        if (isFinishing()) return;
        setContentView(R.layout.activity_main);
        // Kept in fields because navEvent and loadEverything read them. onNewIntent replaces them.
        intent = getIntent();
        action = intent.getAction();

        navMap.put(Action.NAV_MAIN, navMain);
        navMap.put(Action.NAV_NOTIFICATIONS, navNotifications);
        navMap.put(Action.NAV_EVENT, navEvent);

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        mDrawerMenu = navigationView.getMenu();
        final View navHeader = navigationView.getHeaderView(0);

        ((TextView) navHeader.findViewById(R.id.title)).setText(usr.getSITE().getSITE() + " / " + usr.getUsername());
        ((TextView) navHeader.findViewById(R.id.username)).setText(usr.getUsername());
        ((TextView) navHeader.findViewById(R.id.sitename)).setText(usr.getSITE().getSITE());
        mDrawerSubtitle = (TextView) navHeader.findViewById(R.id.updated);

        navHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(R.id.logout).setOnClickListener(this);
        loadEverything();
        STracker.start(ctx);
    }

    @Override protected void onResume() {
        super.onResume();
        // Refreshes the relative time on every resume, since text such as "5 minutes ago" goes
        // stale.
        showDrawerUpdated(pref.getLastUpd());
    }

    private void showDrawerUpdated(long time) {
        // A time of 0 means no update has been stored yet, so "..." is shown.
        mDrawerSubtitle.setText(time > 0 ? DateUtils.getRelativeTimeSpanString(time) : "...");
    }

    @Override protected void onNewIntent(Intent intent) {
        // getIntent() keeps returning the original intent, so the new one is stored here for
        // loadEverything and navEvent to read.
        this.intent = intent;
        this.action = intent.getAction();
        Log.i(TAG, "onNewIntent()::" + action);
        loadEverything();
    }

    private void loadEverything() {
        // A null or unmapped action finds no entry and falls back to the home screen.
        Runnable navigation = navMap.get(action);
        if (navigation != null) navigation.run();
        else navMain.run();
    }

    @Override public void onBackPressed() {
        // Order of handling: an open drawer is closed first, then a registered callback is run,
        // and only then does the activity go back.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) mDrawer.closeDrawer(GravityCompat.START);
        else if (callBack != null) callBack.onClick(null);
        else super.onBackPressed();
    }

    @SuppressWarnings("StatementWithEmptyBody") @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case R.id.nav_notifications: {
                navNotifications.run();
            } break;

            case R.id.nav_list_vehicles: {
                navMain.run();
            } break;

            case R.id.nav_settings: {
                navSettings.run();
            } break;

        }

        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Saves the current time as the last vehicle update and shows it in the drawer at once.
     */
    public void updatedVehicles() {
        long time = System.currentTimeMillis();
        pref.setLastUpd(time);
        showDrawerUpdated(time);
    }

    private void logOut() {
        Alert.confirm(ctx, R.string.confirm_logout, new LL<Boolean>() {
            @Override public void onSuccess(Boolean result) {
                if (result) {
                    // The stored login is cleared before the splash starts, so the splash routes
                    // to the login screen.
                    Pref.ins(ctx).logOut();
                    Nav.goSplash(ctx);
                    STracker.stop(ctx);
                    finish();
                    Data.ins(ctx).emptyAll();
                    FragmentHome.emptyCache();
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nm.cancelAll();
                }
            }
        });
    }

    public void openDrawer() {
        mDrawer.openDrawer(GravityCompat.START);
    }

    public void onBack(View.OnClickListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.logout: {
                logOut();
            } break;

        }

    }
}
