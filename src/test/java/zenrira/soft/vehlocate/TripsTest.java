/*
 * Robolectric test of the trip list. It opens TripsActivity for one vehicle, waits for the list
 * adapter, and checks that only the ten newest of the eleven trips are shown, newest first, and
 * how the first row is formatted. It then clicks the second row and reads the intent that
 * Robolectric captured, to check that TrackviewActivity would open with the trip and driver maps.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Trips (TripsActivity): GetIgnitionDetails -> the last ten trips; a row opens TrackviewActivity. */
public class TripsTest extends FleetTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tripsListsLastTenTripsAndOpensTrackview() {
        loggedIn("zenfleet", "101", 1);
        Intent intent = new Intent(ctx, TripsActivity.class).putExtra("vehicleno", "WKL 1234");
        TripsActivity a = Robolectric.buildActivity(TripsActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.arert_list);
        // The adapter is only set once the trips have arrived, so it stays null until then.
        waitFor(() -> list.getAdapter() != null);

        ListAdapter rows = list.getAdapter();
        // Eleven trips are available, and only ten rows are shown, so the oldest trip is left out.
        assertEquals(10, rows.getCount()); // WKL 1234 has eleven trips: the newest ten, newest first
        View first = rows.getView(0, null, list);
        assertEquals("12/03/2024 06:20:00", text(first, R.id.txtStartDate));
        assertEquals("Perai", text(first, R.id.txtFromPlace));
        // The distance label has two leading spaces and a " Kms" suffix, so 10.6 appears as "
        // 10.6 Kms".
        assertEquals("  10.6 Kms", text(first, R.id.txtDistance));
        // Row 9 is the last row, so it holds the oldest trip shown: 06/03, against 12/03 in row 0.
        assertEquals("06/03/2024 16:45:00", text(rows.getView(9, null, list), R.id.txtStartDate));

        // The arguments are view, position and id; position 1 is the second newest trip, whose
        // window is 07:30 to 08:00 on 11/03.
        list.performItemClick(rows.getView(1, null, list), 1, 1);
        // Robolectric records the started intent instead of launching the activity, so its extras
        // can be read here.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TrackviewActivity.class.getName(), next.getComponent().getClassName());
        HashMap<String, String> trip = (HashMap<String, String>) next.getSerializableExtra("mapTrip");
        assertEquals("WKL 1234", trip.get("vehicleNo"));
        assertEquals("11/03/2024 07:30:00", trip.get("ignitionstartdatetime"));
        assertEquals("11/03/2024 08:00:00", trip.get("ignitionoffdatetime"));
        // The driver name is checked under the separate TriplistDr extra, while the vehicle and
        // times come from mapTrip.
        HashMap<String, String> driver = (HashMap<String, String>) next.getSerializableExtra("TriplistDr");
        assertEquals("Suresh Nair", driver.get("drivername"));
    }
}
