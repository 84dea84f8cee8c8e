/*
 * Tests TrackFragment inside MainActivity with FRAGMENTNAME set to MAP. It checks marker positions
 * and icons, the info panel a marker click opens, and the Trips button, which starts TripsActivity
 * with the vehicle number. It also covers search and spinner centring, falling through to another
 * status when a status has no vehicles, and getVehicleIcon called directly with speed, ignition,
 * polling hours and heading. marker() finds a marker by title, and icon() resolves drawable names
 * so each expected icon must exist.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** The map (TrackFragment in MainActivity): markers, info panel, search, spinner, Trips; status fall-through; icons. */
public class TrackFragmentTest extends FleetTestBase {

    private MainActivity openMap(String client, String userid) {
        loggedIn(client, userid, 1);
        PreferenceConnector.writeString(ctx, "FRAGMENTNAME", "MAP");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static GoogleMap map(MainActivity a) {
        return ((MapView) a.findViewById(R.id.mapView)).getMap();
    }

    private static Marker marker(GoogleMap map, String title) {
        // get() throws when no marker has the title, so a missing vehicle fails right here.
        return map.getMarkers().stream().filter(m -> title.equals(m.getTitle())).findFirst().get();
    }

    private int icon(String name) {
        int id = ctx.getResources().getIdentifier("drawable/" + name, null, ctx.getPackageName());
        assertNotEquals(name, 0, id);
        return id;
    }

    @Test
    public void mapShowsMovingVehiclesOpensInfoPanelAndTrips() {
        MainActivity a = openMap("zenfleet", "101");
        GoogleMap map = map(a);
        // The wait covers both the markers and the title, since each comes from the server answer.
        waitFor(() -> map.getMarkers().size() == 2 && text(a, R.id.toolbar_title).equals("Map ( Moving-2 )"));

        Marker pkn = marker(map, "PKN 4521");
        Marker pkm = marker(map, "PKM 7810");
        assertEquals(new LatLng(5.4141, 100.3288), pkn.getPosition());
        assertEquals(new LatLng(5.3667, 100.4350), pkm.getPosition());
        assertEquals(icon("emove_car"), pkn.getIcon().getResourceId());
        assertEquals(icon("wmove_car"), pkm.getIcon().getResourceId());

        View panel = a.findViewById(R.id.layout_info);
        // The panel stays GONE until a marker is clicked.
        assertEquals(View.GONE, panel.getVisibility());
        map.clickMarker(pkm);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("PKM 7810", text(a, R.id.txtVehicleNO));
        // The map panel shows speed as "62 Km/h", a third format beside the list formats.
        assertEquals("62 Km/h", text(a, R.id.txtSpeed));

        a.findViewById(R.id.btnTrips).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TripsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PKM 7810", next.getStringExtra("vehicleno"));
    }

    @Test
    public void mapSearchAndSpinnerCentreAVehicle() {
        MainActivity a = openMap("zenfleet", "101");
        GoogleMap map = map(a);
        waitFor(() -> map.getMarkers().size() == 2);

        SearchView search = a.findViewById(R.id.search);
        ListView list = a.findViewById(R.id.listview);
        search.setQuery("pkm", false);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Typing in the map search shows a suggestion list; "pkm" leaves one entry.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(new LatLng(5.3667, 100.4350), map.getCameraTarget());
        // Picking a search result centres on the vehicle at zoom 20 and opens its panel.
        assertEquals(20f, map.getCameraZoom(), 0.01);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_info).getVisibility());
        assertEquals("PKM 7810", text(a, R.id.txtVehicleNO));

        Spinner spinner = a.findViewById(R.id.spinnerVehicleNO);
        // Position 0 is a placeholder, so vehicles start at position 1.
        assertEquals("Select vehicle no", spinner.getItemAtPosition(0));
        assertEquals("PKN 4521", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        waitFor(() -> text(a, R.id.txtVehicleNO).equals("PKN 4521"));
        assertEquals(new LatLng(5.4141, 100.3288), map.getCameraTarget());
        // Choosing from the spinner centres at zoom 15, not the 20 used by search.
        assertEquals(15f, map.getCameraZoom(), 0.01);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_info).getVisibility());
    }

    /** M empty -> I (truckfms has one idle vehicle); all empty -> every status asked, IO's message shown. */
    @Test
    public void mapEmptyStatusFallsThroughToTheNext() {
        // User 401 of client truckfms has no moving vehicles, so the map shows the single idle
        // one, and the title becomes "Map ( Idle-1 )".
        MainActivity a = openMap("truckfms", "401");
        GoogleMap map = map(a);
        waitFor(() -> text(a, R.id.toolbar_title).equals("Map ( Idle-1 )"));
        assertEquals(1, map.getMarkers().size());
        assertEquals("BPA 7788", map.getMarkers().get(0).getTitle());
        assertEquals(icon("eidle_car"), map.getMarkers().get(0).getIcon().getResourceId());

        MainActivity none = openMap("zenfleet", "102");
        // The expected toast text starts with a space, and the comparison is exact.
        waitFor(() -> " No Out Of Service vehicles for user 102".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, map(none).getMarkers().size());
    }

    /** TrackFragment.getVehicleIcon: state from speed/ignition/polling hours (inactive from 120 h), heading prefix. */
    @Test
    public void mapVehicleIconFromSpeedIgnitionPollingAndHeading() {
        TrackFragment f = new TrackFragment();
        // Speed 48 with ignition ON means moving, and heading 75 maps to "e".
        assertEquals("emove_car", f.getVehicleIcon("PKN 4521", 48, "ON", 0, 75f));
        // Speed 0 with ignition ON means idle; heading 300 lies between 292.5 and 315, which map
        // to "nw".
        assertEquals("nwidle_car", f.getVehicleIcon("PJQ 3306", 0, "ON", 0, 300f));
        // Ignition OFF means stopped; 2 polling hours stays well below the inactive limit.
        assertEquals("nstop_car", f.getVehicleIcon("WKL 1234", 0, "OFF", 2, 10f));
        // 24..119 h: the second (120 h) test decides, as LocateVehicle does for ordinary clients
        assertEquals("swstop_car", f.getVehicleIcon("PKB 5566", 0, "OFF", 30, 220f));
        // At 119 hours the vehicle is still under 120, so speed 20 with ignition ON still gives
        // moving.
        assertEquals("swmove_car", f.getVehicleIcon("PKB 5566", 20, "ON", 119, 220f));
        // silent 120 h or more: "<heading>inactive_car" (once "...inactive_carinactive_car")
        assertEquals("seinactive_car", f.getVehicleIcon("PKR 9902", 0, "OFF", 130, 140f));
        // Even speed 30 with ignition ON is inactive at 250 hours; heading 0 gives "n".
        assertEquals("ninactive_car", f.getVehicleIcon("PKT 1188", 30, "ON", 250, 0f));
        // Exactly 120 hours already counts as inactive.
        assertEquals("winactive_car", f.getVehicleIcon("X", 0, "OFF", 120, 270f));

        // Nine entries, with "n" repeated at the end, so the sector just below 360 wraps back to
        // north.
        String[] headings = {"n", "ne", "e", "se", "s", "sw", "w", "nw", "n"};
        for (int k = 0; k < 8; k++) {
            assertEquals(headings[k] + "move_car", f.getVehicleIcon("X", 10, "ON", 0, 45f * k));
            // Heading 45k gives sector k, and 45k plus 22.5 already gives sector k plus 1, so each
            // boundary belongs to the upper sector; for example 67.5 gives "e".
            assertEquals(headings[k + 1] + "move_car", f.getVehicleIcon("X", 10, "ON", 0, 45f * k + 22.5f));
        }
        // 360 also maps to "n".
        assertEquals("nmove_car", f.getVehicleIcon("X", 10, "ON", 0, 360f));
        // A heading of 400 gets no prefix at all, so only "move_car" is returned.
        assertEquals("move_car", f.getVehicleIcon("X", 10, "ON", 0, 400f));
    }
}
