package com.galvabex.gpstracking;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.controllers.Api;
import com.galvabex.gpstracking.controllers.Data;
import com.galvabex.gpstracking.fragments.FragmentHome;
import com.galvabex.gpstracking.models.Site;
import com.galvabex.gpstracking.models.User;
import com.galvabex.gpstracking.utils.Analytics;
import com.galvabex.gpstracking.utils.Pref;
import com.galvabex.gpstracking.utils.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import tracker.TrackerServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric, against the tracking-service stand-in started
 * once with stubs/server/tracker.json. Each test starts with no stored user and fresh singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final String DATA = "stubs/server/tracker.json";
    protected static TrackerServer server;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = TrackerServer.start(DATA, 0);
            System.setProperty("tracker.sites", server.getSitesUrl());
            System.setProperty("tracker.token", server.getTokenUrl());
        }
        try (InputStream data = new FileInputStream(DATA)) {
            server.load(data);
        }
        server.requests.clear();
        for (Class<?> c : new Class<?>[]{Pref.class, Api.class, Data.class, Analytics.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        FragmentHome.emptyCache();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /** Runs the main looper until the condition holds, while the network answers arrive. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idleFor(10);
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** An event of the Lima user's vehicle 1002 as the service sends it. */
    protected static final String EVENT_JSON = "{\"ID\":\"1002\",\"Name\":\"Furgoneta Hyundai 02\",\"Plate\":\"B2K-456\","
            + "\"Date\":\"2024/05/01 10:00:00\",\"Event\":\"Exceso de velocidad\",\"Latitude\":-12.248,"
            + "\"Longitude\":-76.905,\"Address\":\"Panamericana Sur km 26, Lurín\",\"Speed\":\"112\",\"Mnemonic\":\"SPEED\"}";

    /** Waits until the network tasks under way have answered and the main looper has run what is due. */
    protected static void settle() throws Exception {
        Thread.sleep(20);
        await(() -> answered() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits until the network tasks under way have answered, leaving their answers unread on the main looper. */
    protected static void awaitAnswers() throws Exception {
        Thread.sleep(20);
        while (!answered()) Thread.sleep(10);
    }

    /** No network task is running or waiting. */
    private static boolean answered() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** The sample user's vehicles of the server's site i, to change the data in a test. */
    protected static JsonArray vehicles(int site) {
        return server.sites.get(site).getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("vehicles");
    }

    /** The status-bar notifications the app has posted. */
    protected static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Lets the app's clock run, so delayed posts fire. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the app last asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Stores the sample user of the site as ActivityLogin does after a good login. */
    protected static User signIn(String site, String username, String password) throws Exception {
        User user = new User();
        user.setUsername(username);
        user.setPassword(password);
        for (Site s : new Gson().fromJson(Util.getUrlContent(server.getSitesUrl() + "?s=_ALL"), Site.SITES.class).SITES)
            if (s.getSITE().equals(site)) user.setSITE(s);
        Pref.ins(RuntimeEnvironment.getApplication()).setUser(user);
        return user;
    }

    /** Opens the main screen for the Lima sample user and waits for its vehicles. */
    protected static ActivityMain openMain() throws Exception {
        signIn("Lima", "transportes", "clave123");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        await(() -> texts(main).contains("Camión Volvo 01"));
        return main;
    }

    /** The view of the screen on top in ActivityMain's container. */
    protected static View screen(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** Taps the vehicles list's row at index and waits for the vehicle screen. */
    protected static View openVehicle(ActivityMain main, int index) throws Exception {
        RecyclerView list = (RecyclerView) screen(main).findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.card).performClick();
        idleFor(100);
        await(() -> screen(main).findViewById(R.id.send_command) != null);
        return screen(main);
    }

    /** The map that the screen's MapView hands over. */
    protected static GoogleMap map(View screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) screen.findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    protected static String at(LatLng position) {
        return position.latitude + "," + position.longitude;
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks the shown view under root that has the text. */
    protected static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v.isShown()) v.performClick();
    }

    /** The texts of the shown views, in order. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
