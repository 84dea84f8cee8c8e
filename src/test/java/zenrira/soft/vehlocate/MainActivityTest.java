/*
 * Checks that MainActivity puts the fragment named by FRAGMENTNAME into its container, and that
 * the toolbar title that fragment sets once server data arrives matches the expected text. It also
 * checks that a "unique_name" broadcast carrying an alert opens LocateVehicle while the activity
 * is running, and opens nothing after pause.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** The main screen opens the fragment named by FRAGMENTNAME and shows its title; a pushed alert. */
public class MainActivityTest extends FleetTestBase {

    private MainActivity open(String fragmentName) {
        PreferenceConnector.writeString(ctx, "FRAGMENTNAME", fragmentName);
        return Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)).setup().get();
    }

    private void assertOpens(String fragmentName, Class<? extends Fragment> fragment, String title) {
        MainActivity main = open(fragmentName);
        // The fragment is in the container right after setup, but its title depends on the server
        // answer, hence the wait below.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(fragment, shown.getClass());
        TextView toolbarTitle = main.findViewById(R.id.toolbar_title);
        // The wait is for any title text at all; the counts inside it come from the server answer.
        waitFor(() -> toolbarTitle.getText().length() > 0);
        assertEquals(title, toolbarTitle.getText().toString());
    }

    @Test
    public void mainScreenOpensTheNamedFragmentWithItsTitle() {
        loggedIn("zenfleet", "101", 1);
        // Each call builds a new MainActivity; the login preferences written above carry over to
        // all four.
        assertOpens("MAP", TrackFragment.class, "Map ( Moving-2 )");
        assertOpens("TRACK", DynamicStatusFragment.class, "Track ( 7 )");
        assertOpens("RECENT", RecentAlertFragment.class, "Recent Alerts ( 6 )");
        assertOpens("DASHBOARD", DashBoardFragment.class, "Dashboard ( Fleet Total - 7 )");
    }

    @Test
    public void pushedAlertOnMainScreenOpensLocateVehicle() {
        loggedIn("zenfleet", "101", 1);
        PreferenceConnector.writeString(ctx, "FRAGMENTNAME", "TRACK");
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)).setup();
        MainActivity main = controller.get();
        String message = "PKN 4521|5.3560|100.3400|0|260|92 km/hr|Penang Bridge, Gelugor|92|Overspeed"
                + "|12/03/2024 08:47:12|ON|Ahmad Razak|62 %";

        main.sendBroadcast(new Intent("unique_name").setPackage(main.getPackageName()).putExtra("messagearray", message));
        // A condition that is always true idles the main looper exactly once, which lets the
        // receiver run before the check.
        waitFor(() -> true);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LocateVehicle.class.getName(), next.getComponent().getClassName());
        assertEquals(message, next.getStringExtra("messagearray"));

        // Once paused, the same broadcast starts nothing, so the alert only opens LocateVehicle
        // while the activity is resumed.
        controller.pause();
        main.sendBroadcast(new Intent("unique_name").setPackage(main.getPackageName()).putExtra("messagearray", message));
        waitFor(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
