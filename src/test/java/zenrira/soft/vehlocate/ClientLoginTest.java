/*
 * Drives the client login screen under Robolectric. Each test types a client name and password,
 * clicks the login button, and checks three things: which activity starts next, what is saved in
 * preferences, and which dialog appears. The context, a local server whose port shows up in the
 * saved address, and the waiting helpers come from the base class.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** Client login (ClientLoginActivity), and no connection on the client login screen. */
public class ClientLoginTest extends FleetTestBase {

    private ClientLoginActivity open() {
        return Robolectric.buildActivity(ClientLoginActivity.class, new Intent(ctx, ClientLoginActivity.class))
                .setup().get();
    }

    private void login(ClientLoginActivity a, String name, String password) {
        ((EditText) a.findViewById(R.id.edt_username)).setText(name);
        ((EditText) a.findViewById(R.id.edt_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Reads with a null default, so assertNull proves the key was never written, not that it was
     * written empty.
     */
    private String stored(String key) {
        return PreferenceConnector.readString(ctx, key, null);
    }

    @Test
    public void ordinaryClientStoresItsAddressAndGoesToUserLogin() {
        ClientLoginActivity a = open();
        login(a, "zenfleet", "zen@2024");
        assertEquals(UserLoginActivity.class.getName(), waitForNext(a));
        // The saved address joins the local server's port and the client name, so the expected
        // value is rebuilt from the port on each run.
        assertEquals("http://127.0.0.1:" + server.port() + "/zenfleet/ItlService.svc/", stored("USERURL"));
        assertEquals("zenfleet", stored("CLIENTNAME"));
        assertEquals("1", stored("CLIENT_LOGINSTATUS"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void brandedClientGoesToItsSplashWithNameInLowerCase() {
        ClientLoginActivity a = open();
        // Mixed-case input is saved in lower case in both the address and the client name. This
        // client routes to the branded splash instead of user login.
        login(a, "DataFM", "datafm@123");
        assertEquals(ClientbasedSplashScreen.class.getName(), waitForNext(a));
        assertEquals("http://127.0.0.1:" + server.port() + "/datafm/ItlService.svc/", stored("USERURL"));
        assertEquals("datafm", stored("CLIENTNAME"));
        assertEquals("1", stored("CLIENT_LOGINSTATUS"));
    }

    @Test
    public void emptyFieldsMarkTheFieldAndSendNothing() {
        ClientLoginActivity a = open();
        EditText name = a.findViewById(R.id.edt_username);
        EditText password = a.findViewById(R.id.edt_password);

        login(a, "", "zen@2024");
        assertEquals("Please Enter the client name", name.getError().toString());
        // Only the empty field is marked; the filled password keeps no error.
        assertNull(password.getError());

        login(a, "zenfleet", "");
        assertEquals("Please Enter the password", password.getError().toString());

        // Running the main looper's queued work first makes the null checks below meaningful,
        // since any request dialog or navigation would have been posted by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no request (no loading dialog)", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(stored("CLIENT_LOGINSTATUS"));
    }

    @Test
    public void wrongPasswordShowsInvalidCredentialAndStays() {
        ClientLoginActivity a = open();
        login(a, "zenfleet", "wrong");
        // The dialog appears only after the server replies, so the test polls until the latest
        // dialog shows the expected message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Invalid Login Credential".equals(String.valueOf(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertNull(stored("USERURL"));
        assertNull(stored("CLIENT_LOGINSTATUS"));
    }

    @Test
    public void offlineClientLoginShowsTheConnectionDialog() {
        // Clearing the active network before the screen opens makes NetworkStatus report Off. As a
        // result, the connection dialog is already showing once setup returns.
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ClientLoginActivity a = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", String.valueOf(shadowOf(dialog).getTitle()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
