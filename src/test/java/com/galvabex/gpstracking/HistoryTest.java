/*
 * Tests the history screen of the first listed vehicle. openHistory opens it and the dates panel,
 * and keeps the activity in main for later checks. One test loads the range as given and checks
 * the list, the route's end markers, the line and the tabs. The other picks a fixed range with the
 * pickers and checks the request's dates and the no-data answer.
 */
package com.galvabex.gpstracking;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.fragments.FragmentVehicleHistory;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A vehicle's positions between two dates.
 */
public class HistoryTest extends AppTestBase {

    private ActivityMain main;

    private View openHistory() throws Exception {
        main = openMain();
        openVehicle(main, 0).findViewById(R.id.history).performClick();
        idleFor(100);
        View screen = screen(main);
        screen.findViewById(R.id.ab_choose_dates).performClick();
        assertTrue(screen.findViewById(R.id.dates).isShown());
        return screen;
    }

    @Test
    public void loadListsThePositionsAndDrawsTheRouteFromAToB() throws Exception {
        View screen = openHistory();
        // Back closes the dates panel while the history screen stays on top.
        main.onBackPressed();
        assertFalse(screen.findViewById(R.id.dates).isShown());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentVehicleHistory);

        screen.findViewById(R.id.ab_choose_dates).performClick();
        screen.findViewById(R.id.load).performClick();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        // The sample data gives four positions for this range, one list row each.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertFalse(screen.findViewById(R.id.dates).isShown());
        GoogleMap map = map(screen);
        // Marker 0 is the route's start (A) and marker 1 its end (B), compared as "lat,lng"
        // strings.
        assertEquals("-12.0489,-77.0812", at(map.getMarkers().get(0).getPosition()));
        assertEquals("-12.0464,-77.0301", at(map.getMarkers().get(1).getPosition()));
        // The polyline joins all four positions, one point each.
        assertEquals(4, map.getPolylines().get(0).getPoints().size());

        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        // Tab 1 hides the list and tab 0 brings it back.
        tabs.getTabAt(1).select();
        assertFalse(list.isShown());
        tabs.getTabAt(0).select();
        assertTrue(list.isShown());
    }

    @Test
    public void aRangeWithoutPositionsSaysSoAndKeepsThePanel() throws Exception {
        View screen = openHistory();
        for (int id : new int[]{R.id.date_from, R.id.date_to}) {
            screen.findViewById(id).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Both dates become 15 January 2020; month 0 is January in the picker.
            date.updateDate(2020, 0, 15);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(10);
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // The from time gets 08:00 and the to time gets 18:00.
            time.updateTime(id == R.id.date_from ? 8 : 18, 0);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(10);
        }
        // The to field shows 12-hour time, so 18:00 reads 06:00 PM.
        assertEquals("15/01/2020 06:00 PM", ((TextView) screen.findViewById(R.id.date_to)).getText().toString());
        screen.findViewById(R.id.load).performClick();
        await(() -> screen.findViewById(R.id.load).isEnabled() && !server.received("api", "VehicleHistory").isEmpty());
        // The dat parameter joins from and to with a space, each as yyyy-MM-dd_HH:mm.
        assertEquals("2020-01-15_08:00 2020-01-15_18:00", server.received("api", "VehicleHistory").get(0).get("dat"));
        assertEquals(main.getString(R.string.no_data_history_available), dialogMessage());
        // With no positions, the panel stays open for another range.
        assertTrue(screen.findViewById(R.id.dates).isShown());
    }
}
