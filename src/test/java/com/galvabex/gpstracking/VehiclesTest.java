/*
 * Robolectric tests of the main screen's vehicle list. The first test checks the three rows, their
 * order, fields and status-dot colours. It then checks that search filters the list and that
 * closing search shows every row again, and that opening a row shows FragmentVehicle. The second
 * test checks that a failed load shows a retry button and that retry and refresh each send a new
 * Vehicles call.
 */
package com.galvabex.gpstracking;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.fragments.FragmentVehicle;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user's vehicles.
 */
public class VehiclesTest extends AppTestBase {

    /**
     * Casts, so the id must name a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The row's event dot must have a plain ColorDrawable background, or the cast throws.
     */
    private static int dot(View row) {
        return ((ColorDrawable) row.findViewById(R.id.dot_event).getBackground()).getColor();
    }

    @Test
    public void listsTheVehiclesNewestFirstFiltersThemAndOpensOne() throws Exception {
        ActivityMain main = openMain();
        RecyclerView list = (RecyclerView) screen(main).findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Camión Volvo 01", text(first, R.id.name));
        assertEquals("ABC-123", text(first, R.id.plate));
        assertEquals("Jr. de la Unión 500, Lima", text(first, R.id.address));
        assertEquals("Normal", text(first, R.id.event));
        // The seconds part moves while the test runs, so only the minutes are pinned.
        assertTrue(text(first, R.id.time).matches("Hace: 3m \\d+s"));
        assertEquals(ContextCompat.getColor(main, R.color.green), dot(first));
        assertEquals("Furgoneta Hyundai 02", text(second, R.id.name));
        assertEquals(ContextCompat.getColor(main, R.color.pink), dot(second));
        assertEquals("Camioneta Toyota 03", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.name));

        screen(main).findViewById(R.id.ab_search).performClick();
        assertTrue(screen(main).findViewById(R.id.ab_se_cont).isShown());
        EditText search = (EditText) screen(main).findViewById(R.id.ab_sh_text);
        // Only one of the three vehicles matches this text, so the adapter shrinks to one row.
        search.setText("02B2K");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("");
        assertEquals(3, list.getAdapter().getItemCount());
        // The filter is set again so that the back button, not an empty query, is what restores
        // all three rows.
        search.setText("02B2K");
        screen(main).findViewById(R.id.ab_se_back).performClick();
        assertEquals(3, list.getAdapter().getItemCount());

        idleFor(100);
        openVehicle(main, 0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentVehicle);
    }

    @Test
    public void aFailedLoadOffersARetryAndRefreshLoadsAgain() throws Exception {
        signIn("Lima", "transportes", "otra");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        await(() -> texts(main).contains("Reintentar"));
        TextView updated = (TextView) ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.updated);
        // The drawer header keeps its placeholder while no load has succeeded.
        assertEquals("...", updated.getText().toString());
        click(screen(main), "Reintentar");
        // One call from the failed first load plus one from the retry makes two; the refresh makes
        // three.
        await(() -> server.received("api", "Vehicles").size() == 2);
        screen(main).findViewById(R.id.ab_refresh).performClick();
        await(() -> server.received("api", "Vehicles").size() == 3);
    }
}
