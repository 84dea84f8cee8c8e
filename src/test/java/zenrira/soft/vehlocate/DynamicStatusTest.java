/*
 * Drives MainActivity's TRACK fragment against the fleet server that FleetTestBase starts, and
 * checks what the live status list renders. openTrack writes a logged-in user and the TRACK
 * fragment name before it builds the activity. Each test then idles the main looper until the
 * server answer has been applied, and only then reads views. One test walks the list, the search,
 * a row click and the video button. The other checks that user 102's failure answer gives a toast
 * and no rows.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** Live status list in the main screen, search, row to LocateVehicle, video to NodePlayerActivity. */
public class DynamicStatusTest extends FleetTestBase {

    /**
     * The preferences must be written before setup(), because MainActivity reads them while it is
     * created. Usertype 1 is the value that StartTest routes to MainActivity.
     */
    private MainActivity openTrack(String userid) {
        loggedIn("zenfleet", userid, 1);
        PreferenceConnector.writeString(ctx, "FRAGMENTNAME", "TRACK");
        return Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void liveStatusListSearchRowAndVideo() {
        MainActivity main = openTrack("101");
        ListView list = main.findViewById(R.id.arert_list);
        // The adapter is set only after the server answer is handled on the main looper. Without
        // this wait the assertions below would meet a null adapter.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Track ( 7 )", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(7, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("PKN 4521", text(first, R.id.txtVehicleNO));
        assertEquals("Moving", text(first, R.id.txtStatus));
        assertEquals("48 km/hr", text(first, R.id.txtSpeed));
        // Row 2's video button stays INVISIBLE, while the PKM 7810 row checked further down shows
        // VISIBLE, so the button depends on the row.
        View noUnit = list.getAdapter().getView(2, null, list);
        assertEquals(View.INVISIBLE, noUnit.findViewById(R.id.btn_videoit).getVisibility());

        ((SearchView) main.findViewById(R.id.action_search)).setQuery("pkm", false);
        // The lower-case query "pkm" still matches "PKM 7810", so the filter ignores case, and 7
        // rows shrink to 1.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("PKM 7810", text(row, R.id.txtVehicleNO));

        // The click starts LocateVehicle with the row's data as a HashMap under the "map" extra.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LocateVehicle.class.getName(), next.getComponent().getClassName());
        assertEquals("PKM 7810", ((HashMap<?, ?>) next.getSerializableExtra("map")).get("vehicleno"));

        View video = row.findViewById(R.id.btn_videoit);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        // waitForNext keeps idling the looper until a start is recorded, so a start that comes
        // after further looper work is still caught.
        assertEquals(NodePlayerActivity.class.getName(), waitForNext(main));
        // The vehicle number and the live address end up in preferences, where they are read back
        // here.
        assertEquals("PKM 7810", PreferenceConnector.readString(ctx, "VIDDEOVEHICLENO", ""));
        assertEquals("198.51.100.7:1935", PreferenceConnector.readString(ctx, "URLLIVEIPADDRESS", ""));
    }

    @Test
    public void failureAnswerShowsMessageAndNoRows() {
        MainActivity main = openTrack("102");
        // The wait ends on any toast. The text is trimmed before it is compared, so surrounding
        // spaces don't matter.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No vehicles for user 102", ShadowToast.getTextOfLatestToast().trim());
        ListView list = main.findViewById(R.id.arert_list);
        // Both an adapter that was never set and an empty one count as showing no rows.
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
    }
}
