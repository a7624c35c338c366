package com.galvabex.gpstracking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galvabex.gpstracking.activities.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start. Robolectric hosts the app here in Android's place: this starts the manifest's
 * launcher, ActivitySplash, starts each activity that the app then asks for, lets the looper and
 * the network answers settle, and prints the screen it reached with the texts it shows. Run with
 * mvn test -Dtest=AppStart -Dtracker.sites=URL -Dtracker.token=URL (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) activity = Robolectric.buildActivity((Class<? extends Activity>)
                    Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : AppTestBase.texts(activity)) System.out.println("  " + text);
    }
}
