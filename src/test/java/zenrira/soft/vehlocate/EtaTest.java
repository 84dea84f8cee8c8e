/*
 * Exercises ETAactivity and EtaTracking for users stored with usertype 2, the type that StartTest
 * routes to ETAactivity. open writes the login and a STATIONNAME before it builds ETAactivity.
 * openPraiDepot then waits until the vehicle number shows, so callers get a screen already filled
 * from the server. trackingIntent clicks the tracking button and returns the intent it starts.
 * That intent is reused to build EtaTracking, so the map test needs ETAactivity to have filled its
 * "map" extra first. Further tests cover a vehicle with no speed reading, the video button, the
 * no-data alert that logs out, and EtaTracking fed from an alert string.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** ETA (ETAactivity) and ETA tracking (EtaTracking), for a logged-in ETA user. */
public class EtaTest extends FleetTestBase {

    private ETAactivity open(String userid, String station) {
        loggedIn("zenfleet", userid, 2);
        // Each test pairs a user with a station name: 201 with Prai Depot, 202 with Butterworth
        // Hub, 203 with Juru Yard.
        PreferenceConnector.writeString(ctx, "STATIONNAME", station);
        return Robolectric.buildActivity(ETAactivity.class, new Intent(ctx, ETAactivity.class)).setup().get();
    }

    private ETAactivity openPraiDepot() {
        ETAactivity a = open("201", "Prai Depot");
        // The vehicle number appearing is taken as the sign that the server answer has been
        // applied; the other fields are read after it.
        waitFor(() -> "PKM 7810".equals(text(a, R.id.text_vehno)));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The EtaTracking intent that ETAactivity's tracking control starts. */
    private Intent trackingIntent(ETAactivity a) {
        a.findViewById(R.id.btn_tracking).performClick();
        // Robolectric's getNextStartedActivity removes the recorded start it returns, so a later
        // call sees only newer starts.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void etaShowsEtaAndTripRowsAndTrackingOpensEtaTracking() {
        ETAactivity a = openPraiDepot();
        assertEquals("Prai Depot", text(a, R.id.text_stationname));
        assertEquals("12/03/2024 09:45:00", text(a, R.id.text_eta));
        assertEquals("NA", text(a, R.id.text_ata));
        // With no ATA the text reads "NA" and its row is hidden, while the live ETA row is shown
        // instead.
        assertFalse(shown(a, R.id.row_ata));
        assertTrue(shown(a, R.id.row_liveeta));
        assertEquals("12/03/2024 09:28:05", text(a, R.id.text_liveeta));
        assertEquals("3", text(a, R.id.text_tripno));
        assertEquals("2", text(a, R.id.text_dropno));
        assertEquals("TRP-240312-03", text(a, R.id.text_crtripno));
        assertEquals("DRP-02", text(a, R.id.text_crdropno));
        assertEquals("12/03/2024 09:20:05", text(a, R.id.text_tracktime));
        assertEquals("62 km/hr", text(a, R.id.text_speed));
        assertTrue(shown(a, R.id.btn_tracking));

        Intent next = trackingIntent(a);
        assertEquals(EtaTracking.class.getName(), next.getComponent().getClassName());
        // The extra "fromActivity" set to "tracking" and the HashMap under "map" are what
        // EtaTracking receives when it is built from this intent.
        assertEquals("tracking", next.getStringExtra("fromActivity"));
        HashMap<?, ?> map = (HashMap<?, ?>) next.getSerializableExtra("map");
        assertEquals("PKM 7810", map.get("vehicleno"));
        assertEquals("12/03/2024 09:45:00", map.get("eta"));
    }

    @Test
    public void vehicleWithoutASpeedReadingStillFillsTheEta() {
        ETAactivity a = open("203", "Juru Yard");
        waitFor(() -> "PKE 3030".equals(text(a, R.id.text_vehno)));
        assertEquals("NA", text(a, R.id.text_speed));
        assertEquals("Juru Auto City, Perai", text(a, R.id.text_location));
        assertEquals("12/03/2024 10:10:00", text(a, R.id.text_eta));
    }

    @Test
    public void videoStoresVehicleAndAddressAndOpensNodePlayer() {
        ETAactivity a = openPraiDepot();
        assertTrue(shown(a, R.id.btn_videoit));
        a.findViewById(R.id.btn_videoit).performClick();
        assertEquals(NodePlayerActivity.class.getName(), waitForNext(a));
        assertEquals("PKM 7810", PreferenceConnector.readString(ctx, "VIDDEOVEHICLENO", ""));
        assertEquals("198.51.100.7:1935", PreferenceConnector.readString(ctx, "URLLIVEIPADDRESS", ""));
        // ETAactivity finishes itself once the player has been started.
        assertTrue(a.isFinishing());
    }

    @Test
    public void noDataShowsSweetAlertWhoseConfirmGoesToUserLogin() {
        ETAactivity a = open("202", "Butterworth Hub");
        Dialog[] d = new Dialog[1];
        // The one-slot array carries the dialog out of the lambda, because a lambda can only
        // capture effectively final locals. The wait ends only when the latest dialog is a
        // SweetAlertDialog.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) instanceof SweetAlertDialog);
        SweetAlertDialog alert = (SweetAlertDialog) d[0];
        assertEquals("No Data Available", alert.getContentText());
        // With no data the tracking button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_tracking).getVisibility());

        // Confirming logs the user out and returns to UserLoginActivity.
        alert.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals(UserLoginActivity.class.getName(), waitForNext(a));
        // The null default means these asserts pass only if an empty string was actually written,
        // not if the key was simply removed.
        assertEquals("", PreferenceConnector.readString(ctx, "USER_LOGINSTATUS", null));
        assertEquals("", PreferenceConnector.readString(ctx, "USERID", null));
    }

    @Test
    public void etaTrackingShowsVehicleAndStationWithEtaPanelAndBackReturnsToEta() {
        // EtaTracking is built from the intent that ETAactivity itself started, so it gets the
        // same map extra and "fromActivity" value.
        Intent intent = trackingIntent(openPraiDepot());
        EtaTracking t = Robolectric.buildActivity(EtaTracking.class, intent).setup().get();
        GoogleMap map = ((MapView) t.findViewById(R.id.mapView)).getMap();
        // Markers appear after map setup and server work, so the test waits until both the vehicle
        // marker and the station marker exist.
        waitFor(() -> map.getMarkers().size() == 2);

        // The vehicle marker is added first and the station marker second; the indexes rely on
        // that order.
        Marker vehicle = map.getMarkers().get(0);
        assertEquals(new LatLng(5.3667, 100.435), vehicle.getPosition());
        assertEquals(R.drawable.wmove_car, vehicle.getIcon().getResourceId());
        Marker station = map.getMarkers().get(1);
        assertEquals("Prai Depot", station.getTitle());
        assertEquals(new LatLng(5.384, 100.388), station.getPosition());
        assertEquals(R.drawable.ic_station, station.getIcon().getResourceId());
        assertEquals("PKM 7810", text(t, R.id.toolbar_title));

        assertTrue(shown(t, R.id.layout_info));
        assertEquals("PKM 7810", text(t, R.id.txtVehicleNO));
        // The panel prefixes its ETA values with "- ", so a missing ATA shows as "- NA".
        assertEquals("- 12/03/2024 09:45:00", text(t, R.id.text_eta));
        assertEquals("- NA", text(t, R.id.text_ata));
        // The crescent arrow hides the info panel, and a click on the vehicle marker brings it
        // back.
        t.findViewById(R.id.btn_crescent_arrow).performClick();
        assertFalse(shown(t, R.id.layout_info));
        map.clickMarker(vehicle);
        assertTrue(shown(t, R.id.layout_info));

        // Back starts a fresh ETAactivity and finishes the tracking screen.
        t.onBackPressed();
        assertEquals(ETAactivity.class.getName(), waitForNext(t));
        assertTrue(t.isFinishing());
    }

    @Test
    public void etaTrackingFromAnAlertFillsThePanelWithTheAlert() {
        loggedIn("zenfleet", "201", 2);
        // The fields are pipe-separated in the order listed in LocateVehicleTest, with the
        // trailing fuel field left empty.
        String alert = "PKM 7810|5.3667|100.435|0|280|62 km/hr|Lebuhraya Butterworth-Kulim, Perai|62|Overspeed"
                + "|12/03/2024 09:20:05|ON|Lim Wei Jie|";
        EtaTracking t = Robolectric.buildActivity(EtaTracking.class,
                new Intent(ctx, EtaTracking.class).putExtra("messagearray", alert)).setup().get();
        // No wait is needed here, because the panel is filled from the "messagearray" extra during
        // setup, not from a server answer.
        assertTrue(shown(t, R.id.layout_info));
        assertEquals("PKM 7810", text(t, R.id.txtVehicleNO));
        // Panel values from an alert carry a ": " prefix, unlike the "- " prefix of the ETA
        // fields.
        assertEquals(": 62 km/hr", text(t, R.id.txtSpeed));
        assertEquals(": 12/03/2024 09:20:05", text(t, R.id.txtTrackTime));
        assertEquals(": Lebuhraya Butterworth-Kulim, Perai", text(t, R.id.txtAddress));
        assertEquals(": Lim Wei Jie", text(t, R.id.txtDrivername));
    }
}
