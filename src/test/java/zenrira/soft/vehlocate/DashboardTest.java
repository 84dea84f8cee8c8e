/*
 * Opens the main activity on the dashboard after a login and checks the title total, the status
 * list rows and the pie slices against fixed counts. It then taps the pie to open the vehicle list
 * for one status. The geometry helpers turn an angle and a share of the radius into screen
 * coordinates, so each slice can be hit at its middle.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** The dashboard's pie chart, status list and title; a slice opens the vehicles of that status; offline, the connection dialog. */
public class DashboardTest extends FleetTestBase {

    private static final String[] STATUS = {"Moving", "Idle", "Stopped", "Inactive", "Out Of Service", "Not Polling"};
    /**
     * Counts per status, in STATUS order; they sum to 7, the total shown in the title.
     */
    private static final int[] COUNT = {2, 1, 1, 1, 1, 1};

    private MainActivity main;
    private GraphicalView chart;

    private void openDashboard() {
        loggedIn("zenfleet", "101", 1);
        PreferenceConnector.writeString(ctx, "FRAGMENTNAME", "DASHBOARD");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)).setup().get();
        LinearLayout container = main.findViewById(R.id.chart);
        // Waits until the chart view is added and laid out, because the helpers below read its
        // width, height and pie radius.
        waitFor(() -> container.getChildCount() > 0 && container.getChildAt(0).getWidth() > 0);
        chart = (GraphicalView) container.getChildAt(0);
    }

    /** The point at the given angle (degrees clockwise from 3 o'clock) and share of the radius. */
    private float[] at(double degrees, double share) {
        // Angles grow clockwise because screen y points down, so a positive sine moves the point
        // lower. A share of 0.5 lands halfway between the centre and the rim.
        double r = chart.getPieRadius() * share;
        return new float[] {(float) (chart.getWidth() / 2.0 + r * Math.cos(Math.toRadians(degrees))),
                (float) (chart.getHeight() / 2.0 + r * Math.sin(Math.toRadians(degrees)))};
    }

    private void tap(float[] p) {
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        // Down and up at the same point, 50 ms apart, form a single tap with no movement.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        waitFor(() -> true);
    }

    @Test
    public void dashboardShowsPieStatusListAndTitle() {
        openDashboard();
        assertEquals("Dashboard ( Fleet Total - 7 )",
                ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());

        ListView list = main.findViewById(R.id.lstVehicleStatus);
        assertEquals(STATUS.length, list.getAdapter().getCount());
        double start = 0;
        for (int i = 0; i < STATUS.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(STATUS[i], ((TextView) row.findViewById(R.id.lstTxtStatus)).getText().toString());
            assertEquals(String.valueOf(COUNT[i]), ((TextView) row.findViewById(R.id.lstTxtNoOfVehicle)).getText().toString());

            // Each slice spans its share of 360 degrees. For example, Moving with 2 of 7 spans
            // about 102.86 degrees, so its middle at 51.43 is probed, and start then advances by
            // that sweep.
            double sweep = COUNT[i] * 360.0 / 7;
            float[] p = at(start + sweep / 2, 0.5);
            SeriesSelection slice = chart.getSeriesAndPointAt(p[0], p[1]);
            // The probed point must fall in slice i and report that slice's count as its value.
            assertEquals(i, slice.getPointIndex());
            assertEquals(COUNT[i], slice.getValue(), 0);
            start += sweep;
        }
    }

    @Test
    public void tapOnSliceOpensVehiclesOfThatStatusAndOffPieNothing() {
        // The static selection survives between tests, so it is cleared before the dashboard
        // opens.
        DashBoardFragment.mSeletedListtype = null;
        openDashboard();
        // The corner at (2, 2) lies outside the pie, so no activity may start.
        tap(new float[] {2, 2});
        assertNull(shadowOf(main).getNextStartedActivity());

        // 180 degrees (9 o'clock) lies in the third slice, Stopped (154..206 degrees)
        tap(at(180, 0.5));
        // Stopped starts at 154.29 degrees and sweeps 51.43, so its middle is exactly 180; the tap
        // records S as the selected type.
        assertEquals("S", DashBoardFragment.mSeletedListtype);
        List<String> started = new ArrayList<>();
        // Drains every started intent, because the check only needs the vehicle details screen to
        // be among them.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(PieChartVehDetails.class.getName()));
    }

    @Test
    public void offlineDashboardShowsTheConnectionDialogInsteadOfARequest() {
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        loggedIn("zenfleet", "101", 1);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", String.valueOf(shadowOf(dialog).getTitle()));
        // No progress dialog appears, which shows that no request was started.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));
        // The title stays empty because no status totals arrived.
        assertEquals("", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
