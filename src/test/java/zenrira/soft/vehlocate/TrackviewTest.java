/*
 * Robolectric tests for the trip replay screen, which is given a trip row built by trip() under
 * both the mapTrip and TriplistDr extras. The first test runs the full lifecycle and waits for the
 * route polyline. It then checks the route's points, the start, end and car markers and the header
 * labels. Next it presses play, lets the main looper run the 3 s step, pauses, and checks where
 * the car is and what time is shown. Finally it toggles the route off and on. The second test uses
 * a trip window with no moving points and clicks the map type button before the map is handed
 * over; it checks that the screen stays up and that play falls back to the play button.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Trip replay (TrackviewActivity): route polyline, start/end/car markers, play, show/hide route. */
public class TrackviewTest extends FleetTestBase {

    /** The row TripsActivity makes for PKN 4521's trip of 12 March 08:30 (it has route points). */
    private static HashMap<String, String> trip() {
        // A new map is built on every call, so a test can overwrite fields, as the parked test
        // does, without changing the row another test sees.
        HashMap<String, String> t = new HashMap<>();
        t.put("ignitionstartdatetime", "12/03/2024 08:30:00");
        t.put("ignitionoffdatetime", "12/03/2024 09:05:00");
        t.put("travelleddist", "15.6");
        t.put("fromplace", "Perai Industrial Estate");
        t.put("toplace", "Jalan Burma, George Town");
        t.put("vehicleNo", "PKN 4521");
        t.put("drivername", "Ahmad Razak");
        t.put("fuellevel", "62 %");
        return t;
    }

    /**
     * The view is cast to TextView, so an id that names another kind of widget fails with
     * ClassCastException instead of a wrong comparison.
     */
    private static String text(TrackviewActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tripReplayDrawsRouteAndPlaysIt() {
        loggedIn("zenfleet", "101", 1);
        Intent intent = new Intent(ctx, TrackviewActivity.class).putExtra("mapTrip", trip()).putExtra("TriplistDr", trip());
        // setup() runs create, start, resume and visible, so the map is requested; the route comes
        // in later, which is why the next lines wait before asserting.
        TrackviewActivity a = Robolectric.buildActivity(TrackviewActivity.class, intent).setup().get();
        GoogleMap map = ((MapView) a.findViewById(R.id.mapView)).getMap();
        // One polyline is the sign that the route has been drawn; checking points or markers
        // before this would race the drawing.
        waitFor(() -> map.getPolylines().size() == 1);

        // the points while moving (speed > 0) of 08:30-09:05
        List<LatLng> route = Arrays.asList(new LatLng(5.3620, 100.3800), new LatLng(5.3560, 100.3400),
                new LatLng(5.3800, 100.3150));
        Polyline line = map.getPolylines().get(0);
        assertEquals(route, line.getPoints());
        List<Marker> markers = map.getMarkers(); // start, end, car
        assertEquals(3, markers.size());
        // The start marker sits on the first route point and the end marker on the last one (index
        // 2 of the three).
        assertEquals(route.get(0), markers.get(0).getPosition());
        assertEquals(route.get(2), markers.get(1).getPosition());
        Marker car = markers.get(2);
        // Before play, the car marker starts on the first point.
        assertEquals(route.get(0), car.getPosition());
        // Each expected label includes its leading space, so the exact text the activity sets is
        // checked, not just its content.
        assertEquals(" PKN 4521", text(a, R.id.txtVehicleNo));
        assertEquals("Ahmad Razak", text(a, R.id.txtDrivername));
        assertEquals(" 66 Km/h", text(a, R.id.txtSpeed));

        a.findViewById(R.id.imgPlay).performClick();
        // Waits for the speed label to move on from 66 to 92 Km/h, which shows that play has
        // started stepping, before any looper time is advanced.
        waitFor(() -> text(a, R.id.txtSpeed).equals(" 92 Km/h"));
        // idleFor moves Robolectric's main looper clock ahead 3 s and runs every post due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the app's 3 s step to the next point
        // Pausing at once stops further steps, so the car stays at the second point for the checks
        // below.
        a.findViewById(R.id.imgPause).performClick();
        // at the next point (the app's animation overshoots by one 16 ms frame at most)
        assertEquals(route.get(1).latitude, car.getPosition().latitude, 0.0005);
        assertEquals(route.get(1).longitude, car.getPosition().longitude, 0.0005);
        assertEquals(" 12/03/2024 08:47:12", text(a, R.id.txtTrackTime));

        a.findViewById(R.id.btnShow).performClick();
        assertFalse(line.isVisible());
        assertEquals("SHOW", text(a, R.id.btnShow));
        // The same line object is checked again, so the button must toggle visibility on the
        // existing polyline; redrawing a new one would leave this reference hidden.
        a.findViewById(R.id.btnShow).performClick();
        assertTrue(line.isVisible());
    }

    @Test
    public void tripReplayWithoutMovingPointsOrBeforeTheMapIsReadyStaysUp() {
        loggedIn("zenfleet", "101", 1);
        // The window runs from 17:55 on the previous day to 08:30 and crosses midnight, and the
        // vehicle was not moving during it.
        HashMap<String, String> parked = trip(); // PKN 4521 stood still from 17:55 to 08:30
        parked.put("ignitionstartdatetime", "11/03/2024 17:55:00");
        parked.put("ignitionoffdatetime", "12/03/2024 08:30:00");
        Intent intent = new Intent(ctx, TrackviewActivity.class).putExtra("mapTrip", parked).putExtra("TriplistDr", parked);
        // Only create() is run, so the map type click below happens before the map is handed over,
        // and the test fails if that click throws.
        TrackviewActivity a = Robolectric.buildActivity(TrackviewActivity.class, intent).create().get();
        a.findViewById(R.id.btn_maptype).performClick(); // the map has not been handed over yet
        GoogleMap map = ((MapView) a.findViewById(R.id.mapView)).getMap();
        waitFor(() -> map.getPolylines().size() == 1);
        // A polyline is still added, but with no points.
        assertTrue(map.getPolylines().get(0).getPoints().isEmpty());

        a.findViewById(R.id.imgPlay).performClick();
        // With nothing to replay, play has to end by showing the play button again and hiding
        // pause.
        waitFor(() -> a.findViewById(R.id.imgPlay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.imgPause).getVisibility());
    }
}
