/*
 * Opens PieChartVehDetails for the status held in the static DashBoardFragment.mSeletedListtype,
 * here "M". It waits for the server-filled adapter, then checks the title count, the rows, a
 * search and a row click that opens LocateVehicle with that row's map.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The vehicles of one dashboard status, their search, and a row opening LocateVehicle. */
public class PieChartVehDetailsTest extends FleetTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void movingVehiclesListSearchAndRowOpensLocateVehicle() {
        loggedIn("zenfleet", "101", 1);
        // The static field must be set before setup() because the screen reads it when created.
        // Being static, it stays set for any later test in the same process.
        DashBoardFragment.mSeletedListtype = "M";
        PieChartVehDetails screen = Robolectric.buildActivity(PieChartVehDetails.class,
                new Intent(ctx, PieChartVehDetails.class)).setup().get();
        ListView list = screen.findViewById(R.id.arert_list);
        waitFor(() -> list.getAdapter() != null);

        assertEquals("Moving Vehicle List ( 2 )",
                ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, list);
        assertEquals("PKN 4521", text(first, R.id.txtVehicleNO));
        // This list prints speed with no space ("48Km/hr"), unlike the "48 km/hr" of the track
        // list.
        assertEquals("48Km/hr", text(first, R.id.txtSpeed));
        assertEquals("62Km/hr", text(rows.getView(1, null, list), R.id.txtSpeed));

        ((SearchView) screen.findViewById(R.id.action_search)).setQuery("7810", false);
        // The adapter is read again after the query instead of reusing the earlier reference.
        ListAdapter found = list.getAdapter();
        assertEquals(1, found.getCount());
        View row = found.getView(0, null, list);
        assertEquals("PKM 7810", text(row, R.id.txtVehicleNO));
        assertEquals("62Km/hr", text(row, R.id.txtSpeed));
        // The found row also carries the location shown for PKM 7810 in the ETA screens.
        assertEquals("Lebuhraya Butterworth-Kulim, Perai", text(row, R.id.txtLocation));

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocateVehicle.class.getName(), next.getComponent().getClassName());
        assertEquals("PKM 7810", ((HashMap<?, ?>) next.getSerializableExtra("map")).get("vehicleno"));
    }
}
