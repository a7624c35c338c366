/*
 * Handles app navigation. The go-prefixed methods start the splash, login or main activities. The
 * fragment methods swap screens inside the R.id.container of the current activity through go,
 * which hides the shown fragment and adds the new one on the back stack, so Back brings the
 * previous screen back with its state.
 */
package com.galvabex.gpstracking.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.galvabex.gpstracking.Action;
import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.activities.ActivityLogin;
import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.activities.ActivitySplash;
import com.galvabex.gpstracking.fragments.FragmentEvent;
import com.galvabex.gpstracking.fragments.FragmentHome;
import com.galvabex.gpstracking.fragments.FragmentNotifications;
import com.galvabex.gpstracking.fragments.FragmentSettings;
import com.galvabex.gpstracking.fragments.FragmentVehicle;
import com.galvabex.gpstracking.fragments.FragmentVehicleHistory;
import com.galvabex.gpstracking.models.Event;
import com.galvabex.gpstracking.models.Vehicle;

public class Nav {

    public static void goSplash(Context ctx) {
        ctx.startActivity(new Intent(ctx, ActivitySplash.class));
    }

    public static void goLogin(Context ctx) {
        ctx.startActivity(new Intent(ctx, ActivityLogin.class));
    }

    public static void goMain(Context ctx) {
        // No FLAG_ACTIVITY_NEW_TASK is set here, so ctx is expected to be an Activity.
        ctx.startActivity(new Intent(ctx, ActivityMain.class));
    }

    /**
     * Opens ActivityMain like goMain, but marked with the Action.NAV_PROCESS action.
     */
    public static void goProcess(Context ctx) {
        Intent intent = new Intent(ctx, ActivityMain.class);
        intent.setAction(Action.NAV_PROCESS);
        ctx.startActivity(intent);
    }

    public static void account(Activity context) {

    }

    public static void home(Activity context) {
        go(context, new FragmentHome());
    }

    public static void vehicle(Activity context, Vehicle extra) {
        go(context, FragmentVehicle.ins(extra));
    }

    public static void vehicleHistory(Activity context, Vehicle extra) {
        go(context, FragmentVehicleHistory.ins(extra));
    }

    public static void notifications(Activity context) {
        go(context, new FragmentNotifications());
    }

    public static void event(Activity context, Event extra) {
        go(context, FragmentEvent.ins(extra));
    }

    public static void settings(Activity context) {
        go(context, new FragmentSettings());
    }


    /**
     * context has to be an AppCompatActivity whose layout has R.id.container holding a fragment;
     * otherwise the cast fails.
     */
    private static void go(final Activity context, final Fragment fragment) {
        // Handler() binds to the calling thread's Looper, so go has to be called from a Looper
        // thread such as the UI thread; the transaction runs 100 ms later, not inside the caller.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // Hiding instead of replacing keeps the old fragment's views and state, and
                // popping the back stack shows it again.
                ft.hide(((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(R.id.container));
                ft.add(R.id.container, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        }, 100);
    }
}
