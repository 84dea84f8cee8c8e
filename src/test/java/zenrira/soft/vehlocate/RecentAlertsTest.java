/*
 * Covers the RECENT fragment of MainActivity: the alert list with its per-row video buttons,
 * search, a row click to LocateVehicle, and a video click to AlertsVideoPlayerActivity. It also
 * covers the alert-type filter. The filter's started intent is built into a
 * RecentAlertTypeActivity, boxes are ticked, and the intent returned by OK is replayed into a new
 * MainActivity. openRecent takes an intent so that returned intent can be used, and alertList
 * waits for the server-filled adapter.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** Recent alerts (list, search, row, alert video) and the alert-type filter. */
public class RecentAlertsTest extends FleetTestBase {

    /**
     * Taking the intent as a parameter lets the filter screen's returned intent be replayed
     * unchanged.
     */
    private MainActivity openRecent(Intent intent) {
        PreferenceConnector.writeString(ctx, "FRAGMENTNAME", "RECENT");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static ListView alertList(MainActivity main) {
        ListView list = main.findViewById(R.id.arert_list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recentAlertsListSearchRowAndVideo() {
        loggedIn("zenfleet", "101", 1);
        MainActivity main = openRecent(new Intent(ctx, MainActivity.class));
        ListView list = alertList(main);
        assertEquals("Recent Alerts ( 6 )", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        ListAdapter rows = list.getAdapter();
        assertEquals(6, rows.getCount());
        // newest first; rows 1, 2 and 4 have channel files
        int[] video = {View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE};
        for (int i = 0; i < video.length; i++) {
            // The row index goes in the assert message, so a failure names the row.
            assertEquals("row " + i, video[i], rows.getView(i, null, list).findViewById(R.id.btn_videoit).getVisibility());
        }
        View overspeed = rows.getView(1, null, list);
        assertEquals("PKN 4521", text(overspeed, R.id.txtVehicleNO));
        assertEquals("Overspeed", text(overspeed, R.id.txtAlert));
        assertEquals("92 km/hr", text(overspeed, R.id.txtSpeed));

        ((SearchView) main.findViewById(R.id.action_search)).setQuery("pkn", false);
        ListAdapter found = list.getAdapter();
        // "pkn" keeps the 2 PKN 4521 alerts; the second one is the Harsh Braking alert.
        assertEquals(2, found.getCount());
        View row = found.getView(1, null, list);
        assertEquals("Harsh Braking", text(row, R.id.txtAlert));

        // Position 1 matches the row taken from the filtered adapter, so the started map holds
        // that row's alert type.
        list.performItemClick(row, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LocateVehicle.class.getName(), next.getComponent().getClassName());
        assertEquals("Harsh Braking", ((HashMap<?, ?>) next.getSerializableExtra("map")).get("alerttype"));

        // The video click on the same row passes one extra per channel: a channel with no file
        // gets "", and a channel with a file gets a URL under the server's /alertvideo/ path.
        row.findViewById(R.id.btn_videoit).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlertsVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("videofile1"));
        assertEquals("http://127.0.0.1:" + server.port() + "/alertvideo/PKN4521_1729_ch3.mp4",
                next.getStringExtra("videofile3"));
    }

    @Test
    public void alertTypeFilterKeepsOnlyTickedTypes() {
        loggedIn("zenfleet", "101", 1);
        MainActivity main = openRecent(new Intent(ctx, MainActivity.class));
        alertList(main);
        // A RoboMenuItem with the filter's id simulates the options-menu choice.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_alert_type));
        Intent filterIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecentAlertTypeActivity.class.getName(), filterIntent.getComponent().getClassName());

        RecentAlertTypeActivity filter = Robolectric.buildActivity(RecentAlertTypeActivity.class, filterIntent)
                .setup().get();
        ListView types = filter.findViewById(R.id.filter_arert_list);
        // All 5 alert types start ticked.
        assertEquals(5, types.getCheckedItemCount());
        List<String> keep = Arrays.asList("Overspeed", "Harsh Braking");
        for (int i = 0; i < types.getCount(); i++) {
            // Every row is set explicitly, so exactly Overspeed and Harsh Braking remain ticked
            // and the rest are cleared.
            types.setItemChecked(i, keep.contains((String) types.getItemAtPosition(i)));
        }
        filter.findViewById(R.id.btn_ok).performClick();
        Intent back = shadowOf(filter).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        MainActivity filtered = openRecent(back);
        // The ticked types are stored in the "[a, b]" form of a Java List's toString.
        assertEquals("[Overspeed, Harsh Braking]", PreferenceConnector.readString(ctx, "ALERTTYPEDATA", ""));
        ListView list = alertList(filtered);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(text(list.getAdapter().getView(i, null, list), R.id.txtAlert));
        }
        // Of the 6 alerts, the three with a kept type remain, in their original newest-first
        // order.
        assertEquals(Arrays.asList("Overspeed", "Harsh Braking", "Harsh Braking"), shown);
    }
}
