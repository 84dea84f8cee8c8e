/*
 * Opens LocateVehicle in three ways: with a list-row HashMap under "map", with a pipe-separated
 * alert under "messagearray", and with LOGINSTATUS turned off. map() waits for the single marker,
 * back() presses back and returns the class of the screen it starts, and icon() turns a drawable
 * name into its resource id. The tests check marker position and icon, the info panel, a
 * "unique_name" broadcast that moves the marker, and where back leads together with the
 * FRAGMENTNAME it leaves behind.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** Locating a vehicle (LocateVehicle): from a list row, from a pushed alert, moved by a broadcast, logged out. */
public class LocateVehicleTest extends FleetTestBase {

    /** Fields: vehicleno|lat|lon|ph|direction|speed text|location|speed|alert type|alert time|ignition|driver|fuel. */
    private static final String OVERSPEED = "PKN 4521|5.356|100.34|0|260|92 km/hr|Penang Bridge, Gelugor|92|Overspeed"
            + "|12/03/2024 08:47:12|ON|Ahmad Razak|62 %";

    private LocateVehicle open(Intent intent) {
        return Robolectric.buildActivity(LocateVehicle.class, intent).setup().get();
    }

    private static GoogleMap map(LocateVehicle a) {
        GoogleMap map = ((MapView) a.findViewById(R.id.mapView)).getMap();
        // The marker is added only after map and looper work, so the wait is for exactly one
        // marker.
        waitFor(() -> map.getMarkers().size() == 1);
        return map;
    }

    private static String text(LocateVehicle a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int icon(String name) {
        // getIdentifier returns 0 for an unknown name. The assert carries the name as its message,
        // so a missing drawable fails by name instead of silently comparing against 0.
        int id = ctx.getResources().getIdentifier("drawable/" + name, null, ctx.getPackageName());
        assertNotEquals(name, 0, id);
        return id;
    }

    private static String back(LocateVehicle a) {
        a.onBackPressed();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void locateFromListRowShowsMarkerAndPanelAndBackToPieChart() {
        loggedIn("zenfleet", "101", 1);
        HashMap<String, String> row = new HashMap<>(); // as PieChartVehDetails makes it
        row.put("vehicleno", "WKL 1234");
        row.put("datetime", "12/03/2024 07:05:12");
        row.put("location", "Jalan Kampung Gajah, Butterworth");
        row.put("speed", "0");
        row.put("speed_in_no", "0");
        row.put("ignition", "OFF");
        row.put("lat", "5.418");
        row.put("lon", "100.386");
        row.put("vehicleType", "S");
        row.put("ph", "2");
        row.put("direction", "10");
        row.put("drivername", "Suresh Nair");
        // An empty fuel level is what makes layout_fuel GONE further down.
        row.put("fuellevel", "");
        // "fromActivity" set to "piechart" is what sends back to PieChartVehDetails and sets
        // FRAGMENTNAME to DASHBOARD.
        LocateVehicle a = open(new Intent(ctx, LocateVehicle.class).putExtra("map", row).putExtra("fromActivity", "piechart"));
        GoogleMap map = map(a);

        Marker marker = map.getMarkers().get(0);
        assertEquals(new LatLng(5.418, 100.386), marker.getPosition());
        // Speed 0, ignition OFF, 2 polling hours and direction 10 give "nstop_car", the same
        // result TrackFragment.getVehicleIcon gives for these values.
        assertEquals(icon("nstop_car"), marker.getIcon().getResourceId());
        assertTrue(marker.isInfoWindowShown());
        assertEquals("WKL 1234", text(a, R.id.toolbar_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_info).getVisibility());
        assertEquals("WKL 1234", text(a, R.id.txtVehicleNO));
        // The raw speed "0" is shown as ": 0 Km/hr".
        assertEquals(": 0 Km/hr", text(a, R.id.txtSpeed));
        assertEquals("Suresh Nair", text(a, R.id.txtDrivername));
        assertEquals(View.GONE, a.findViewById(R.id.layout_fuel).getVisibility());

        assertEquals(PieChartVehDetails.class.getName(), back(a));
        assertEquals("DASHBOARD", PreferenceConnector.readString(ctx, "FRAGMENTNAME", ""));
    }

    @Test
    public void locateFromPushedAlertMovesOnBroadcastAndBackToMain() {
        loggedIn("zenfleet", "101", 1);
        LocateVehicle a = open(new Intent(ctx, LocateVehicle.class).putExtra("messagearray", OVERSPEED));
        GoogleMap map = map(a);
        Marker marker = map.getMarkers().get(0);
        assertEquals(new LatLng(5.356, 100.34), marker.getPosition());
        // Direction 260 lies between 247.5 and 270, both of which map to "w", so a moving vehicle
        // gets "wmove_car".
        assertEquals(icon("wmove_car"), marker.getIcon().getResourceId());
        assertEquals("PKN 4521", text(a, R.id.toolbar_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_info).getVisibility());
        assertEquals("92 km/hr", text(a, R.id.txtSpeed));
        assertEquals("Penang Bridge, Gelugor", text(a, R.id.txtAddress));

        String later = "PKN 4521|5.4141|100.3288|0|75|48 km/hr|Jalan Burma, George Town, Penang|48|Overspeed"
                + "|12/03/2024 09:21:40|ON|Ahmad Razak|62 %";
        // The broadcast uses action "unique_name" and is limited to this package. It carries the
        // same vehicle at a new position with direction 75.
        ctx.sendBroadcast(new Intent("unique_name").setPackage(ctx.getPackageName()).putExtra("messagearray", later));
        waitFor(() -> new LatLng(5.4141, 100.3288).equals(map.getMarkers().get(0).getPosition()));
        // The existing marker is moved rather than a second one added. Direction 75 falls between
        // 67.5 and 90, which gives "emove_car".
        assertEquals(1, map.getMarkers().size());
        assertEquals(icon("emove_car"), map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals("48 km/hr", text(a, R.id.txtSpeed));

        // An alert-opened screen without "fromActivity" goes back to MainActivity with
        // FRAGMENTNAME set to RECENT.
        assertEquals(MainActivity.class.getName(), back(a));
        assertEquals("RECENT", PreferenceConnector.readString(ctx, "FRAGMENTNAME", ""));
    }

    @Test
    public void locateLoggedOutKeepsAlertAndGoesToSplash() {
        loggedIn("zenfleet", "101", 1);
        // LOGINSTATUS "0" overrides the logged-in state that was just written.
        PreferenceConnector.writeString(ctx, "LOGINSTATUS", "0");
        LocateVehicle a = open(new Intent(ctx, LocateVehicle.class).putExtra("messagearray", OVERSPEED));
        // The redirect happens during setup, so no wait is needed before reading the started
        // intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Splashscreen.class.getName(), next.getComponent().getClassName());
        // The alert is kept both as an extra on the Splashscreen intent and in the MESSAGEARRAY
        // preference.
        assertEquals(OVERSPEED, next.getStringExtra("messagearray"));
        assertEquals(OVERSPEED, PreferenceConnector.readString(ctx, "MESSAGEARRAY", ""));
        assertTrue(a.isFinishing());
    }
}
