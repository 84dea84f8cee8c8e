/*
 * Opens the branded splash after a client and user login and checks its background and where it
 * routes. One user goes to the main screen. A second user gets an Invalid User dialog and then
 * goes to user login. When only the client is logged in, the splash goes straight to user login.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** The branded splash (ClientbasedSplashScreen) routes datafm logins through CheckUserExistence. */
public class ClientbasedSplashTest extends FleetTestBase {

    private ClientbasedSplashScreen open() {
        return Robolectric.buildActivity(ClientbasedSplashScreen.class,
                new Intent(ctx, ClientbasedSplashScreen.class)).setup().get();
    }

    @Test
    public void datafmExistingUserGoesToMainScreen() {
        loggedIn("datafm", "301", 1);
        // Presetting LOGINSTATUS to 0 shows that the 1 asserted below is written by the splash.
        PreferenceConnector.writeString(ctx, "LOGINSTATUS", "0");
        ClientbasedSplashScreen a = open();
        assertEquals(R.drawable.datafm, shadowOf(a.findViewById(R.id.main_lay).getBackground()).getCreatedFromResId());
        assertEquals(MainActivity.class.getName(), waitForNext(a));
        assertEquals("1", PreferenceConnector.readString(ctx, "LOGINSTATUS", ""));
        assertEquals("DASHBOARD", PreferenceConnector.readString(ctx, "FRAGMENTNAME", ""));
    }

    @Test
    public void datafmDisabledUserIsToldInvalidUserAndSentToUserLogin() {
        loggedIn("datafm", "302", 1);
        ClientbasedSplashScreen a = open();
        // A one-element array lets the lambda store the dialog it finds, because captured locals
        // must be effectively final.
        AlertDialog[] dialog = new AlertDialog[1];
        waitFor(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && "Invalid User".equals(String.valueOf(shadowOf(dialog[0]).getMessage())));
        // Nothing starts until the user presses OK.
        assertNull(shadowOf(a).getNextStartedActivity());

        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(UserLoginActivity.class.getName(), waitForNext(a));
        // User login state is cleared to an empty string while the client login stays, so the next
        // screen asks only for the user.
        assertEquals("", PreferenceConnector.readString(ctx, "USER_LOGINSTATUS", null));
        assertEquals("1", PreferenceConnector.readString(ctx, "CLIENT_LOGINSTATUS", null));
        assertEquals("datafm", PreferenceConnector.readString(ctx, "CLIENTNAME", null));
    }

    @Test
    public void withoutUserLoginGoesToUserLogin() {
        PreferenceConnector.writeString(ctx, "CLIENTNAME", "datafm");
        PreferenceConnector.writeString(ctx, "CLIENT_LOGINSTATUS", "1");
        assertEquals(UserLoginActivity.class.getName(), waitForNext(open()));
    }
}
