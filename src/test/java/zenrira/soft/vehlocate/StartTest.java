/*
 * Checks how Splashscreen routes from stored preferences. With nothing stored it goes to
 * ClientLoginActivity, and with only a client login to UserLoginActivity. A usertype 1 user goes
 * to MainActivity and a usertype 2 user to ETAactivity. Client "datafm" goes to
 * ClientbasedSplashScreen. reached() builds a new splash each time and returns the class it
 * starts.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** The splash routes by the stored state. Also the README's start command. */
public class StartTest extends FleetTestBase {

    private String reached() {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        String next = waitForNext(splash);
        System.out.println("reached: " + next);
        return next;
    }

    @Test
    public void freshInstallReachesClientLogin() {
        assertEquals(ClientLoginActivity.class.getName(), reached());
    }

    @Test
    public void storedStateChoosesTheScreen() {
        PreferenceConnector.writeString(ctx, "CLIENTNAME", "zenfleet");
        PreferenceConnector.writeString(ctx, "CLIENT_LOGINSTATUS", "1");
        assertEquals(UserLoginActivity.class.getName(), reached());

        loggedIn("zenfleet", "101", 1);
        assertEquals(MainActivity.class.getName(), reached());

        loggedIn("zenfleet", "201", 2);
        assertEquals(ETAactivity.class.getName(), reached());

        // Only CLIENTNAME changes here; the usertype 2 login from the line above stays stored, yet
        // the client name decides the screen.
        PreferenceConnector.writeString(ctx, "CLIENTNAME", "datafm");
        assertEquals(ClientbasedSplashScreen.class.getName(), reached());
    }
}
