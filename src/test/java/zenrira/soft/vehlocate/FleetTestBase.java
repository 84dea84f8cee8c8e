package zenrira.soft.vehlocate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import fleetserver.FleetServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** Starts the stand-in fleet server once and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class FleetTestBase {
    static FleetServer server;
    Context ctx;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            // Port 0 lets the system pick a free port; URLs are built from server.port()
            // afterwards.
            server = FleetServer.start(0);
        }
        ctx = RuntimeEnvironment.getApplication();
        PreferenceConnector.writeString(ctx, PreferenceConnector.AUTHURL, server.authUrl());
        PreferenceConnector.writeString(ctx, PreferenceConnector.LIVEVIDEOURL, server.liveUrl());
    }

    /** Stores what the client and user logins store. */
    void loggedIn(String client, String userid, int usertype) {
        PreferenceConnector.writeString(ctx, "USERURL", "http://127.0.0.1:" + server.port() + "/" + client + "/ItlService.svc/");
        PreferenceConnector.writeString(ctx, "CLIENTNAME", client);
        PreferenceConnector.writeString(ctx, "CLIENT_LOGINSTATUS", "1");
        PreferenceConnector.writeString(ctx, "USERID", userid);
        PreferenceConnector.writeString(ctx, "USER_LOGINSTATUS", "1");
        PreferenceConnector.writeString(ctx, "LOGINSTATUS", "1");
        // Tests pass 1 for fleet users and 2 for the ETA user.
        PreferenceConnector.writeInteger(ctx, "USERTYPE", usertype);
    }

    /** Runs the main looper until done holds (server answers arrive on it), for ten seconds at most. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Posted work runs only when the looper is idled. Answers come from another thread, so
            // the loop repeats idle, check and sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another and returns that one's class name. */
    static String waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the array keeps the one found for the
        // return.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }
}
