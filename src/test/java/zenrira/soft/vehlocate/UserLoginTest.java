/*
 * Robolectric tests of the user login screen. open() first writes client-level preferences,
 * pointing USERURL at the local test server, and then launches UserLoginActivity. login() fills in
 * the user name and password, clicks the FMS or ETA radio button, then clicks login. Each test
 * checks which activity starts next and which user preferences are written. There are five tests:
 * FMS login, ETA login with a station, a pending alert that sends login to LocateVehicle, a
 * refused login, and switch login clearing the client values.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** User login (UserLoginActivity): FMS/ETA choice, LoginV1, pending alert, switch login. */
public class UserLoginTest extends FleetTestBase {

    private UserLoginActivity open() {
        // The service address uses the local server's port and the zenfleet client path, so the
        // login request goes to the test server.
        PreferenceConnector.writeString(ctx, "USERURL", "http://127.0.0.1:" + server.port() + "/zenfleet/ItlService.svc/");
        PreferenceConnector.writeString(ctx, "CLIENTNAME", "zenfleet");
        PreferenceConnector.writeString(ctx, "CLIENT_LOGINSTATUS", "1");
        return Robolectric.buildActivity(UserLoginActivity.class, new Intent(ctx, UserLoginActivity.class))
                .setup().get();
    }

    private void login(UserLoginActivity a, String user, String password, int choice) {
        ((EditText) a.findViewById(R.id.edt_username)).setText(user);
        ((EditText) a.findViewById(R.id.edt_password)).setText(password);
        // The radio button is clicked before login, so the chosen user type is already set when
        // the login button is handled.
        a.findViewById(choice).performClick();
        a.findViewById(R.id.btn_login).performClick();
    }

    private String stored(String key) {
        // The null default tells a key that was never written (null) apart from one blanked to "",
        // which the refused-login and switch-login tests rely on.
        return PreferenceConnector.readString(ctx, key, null);
    }

    @Test
    public void fmsUserLogsInToMainScreen() {
        UserLoginActivity a = open();
        login(a, "ravi", "ravi@123", R.id.radiofms);
        assertEquals(MainActivity.class.getName(), waitForNext(a));
        assertEquals("101", stored("USERID"));
        assertEquals("1", stored("USER_LOGINSTATUS"));
        // USERTYPE is 1 after an FMS login and 2 after an ETA login (see the next test).
        assertEquals(1, PreferenceConnector.readInteger(ctx, "USERTYPE", 0));
    }

    @Test
    public void etaUserLogsInToEtaWithStation() {
        UserLoginActivity a = open();
        login(a, "praidepot", "eta@123", R.id.radioeta);
        assertEquals(ETAactivity.class.getName(), waitForNext(a));
        assertEquals("201", stored("USERID"));
        assertEquals(2, PreferenceConnector.readInteger(ctx, "USERTYPE", 0));
        assertEquals("Prai Depot", stored("STATIONNAME"));
    }

    @Test
    public void pendingAlertOpensLocateVehicleWithIt() {
        // The pipe-separated alert is written before the screen opens, so it is already stored
        // when login succeeds.
        String alert = "PKN 4521|5.4141|100.3288|0|90|55 km/hr|Jalan Sultan Ahmad Shah|55|Overspeed"
                + "|12/03/2024 09:10:00|ON|Ahmad|40";
        PreferenceConnector.writeString(ctx, "MESSAGEARRAY", alert);
        UserLoginActivity a = open();
        login(a, "ravi", "ravi@123", R.id.radiofms);
        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity can still take it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LocateVehicle.class.getName(), next.getComponent().getClassName());
        // The stored alert string is passed on unchanged as the messagearray extra.
        assertEquals(alert, next.getStringExtra("messagearray"));
        assertEquals("101", stored("USERID"));
    }

    @Test
    public void refusedLoginToastsAndStays() {
        UserLoginActivity a = open();
        login(a, "ravi", "wrong", R.id.radiofms);
        // After the toast appears, the test checks that nothing was started, the screen is not
        // finishing and no user preferences were written.
        waitFor(() -> "Invalid Login Credential".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertNull(stored("USERID"));
        assertNull(stored("USER_LOGINSTATUS"));
    }

    @Test
    public void switchLoginClearsClientLoginAndGoesBack() {
        UserLoginActivity a = open();
        a.findViewById(R.id.text_switchlogin).performClick();
        assertEquals(ClientLoginActivity.class.getName(), waitForNext(a));
        // Both client values are blanked to "", not removed, because the null default of stored()
        // would otherwise give null.
        assertEquals("", stored("CLIENT_LOGINSTATUS"));
        assertEquals("", stored("CLIENTNAME"));
        assertTrue(a.isFinishing());
    }
}
