/*
 * Robolectric tests for the three video screens. Live video tests write the vehicle number and
 * live address, then open NodePlayerActivity. player() maps channels 1 to 5 to their views and
 * returns the stub NodePlayer each view was given, which lets the tests check RTMP addresses, play
 * state and the warning dialogs. The alert video test passes four file extras, where empty ones
 * must leave their view without a player, and drives the lifecycle through the kept controller.
 * The last test checks VideoplayerActivity with its built-in sample and with a given file, and
 * that playback stops on destroy.
 */
package zenrira.soft.vehlocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import zenrira.soft.vehlocate.Util.PreferenceConnector;

/** Live video (NodePlayerActivity), alert videos (AlertsVideoPlayerActivity) and the video player (VideoplayerActivity). */
public class VideoTest extends FleetTestBase {

    /**
     * Listed in channel order, so channel n is at index n - 1.
     */
    private static final int[] NODE_VIEWS = {R.id.simple_player1, R.id.simple_player2, R.id.simple_player3,
        R.id.simple_player4, R.id.simple_player5};

    /** Stores what the live-status list (DynamicStatusAdapter) stores, then opens the live video screen. */
    private NodePlayerActivity openLive(String vehicleno, String liveip) {
        loggedIn("zenfleet", "101", 1);
        PreferenceConnector.writeString(ctx, "VIDDEOVEHICLENO", vehicleno);
        PreferenceConnector.writeString(ctx, "URLLIVEIPADDRESS", liveip);
        // No intent is passed, so the screen reads only the preferences written above.
        return Robolectric.buildActivity(NodePlayerActivity.class).setup().get();
    }

    private static NodePlayer player(NodePlayerActivity a, int channel) {
        // Gives null until the activity attaches a NodePlayer to that view, so a null result means
        // the channel never got a player.
        return ((NodePlayerView) a.findViewById(NODE_VIEWS[channel - 1])).getNodePlayer();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no dialog has been shown, so an assertEquals on the message fails
        // cleanly instead of throwing NullPointerException.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void liveVideoStartsEveryReadyChannel() {
        NodePlayerActivity a = openLive("PKN 4521", "198.51.100.7:1935"); // unit 1023, five channels "S"
        waitFor(() -> player(a, 5) != null);
        String base = "rtmp://198.51.100.7:1935/live/live_1023_";
        String[] paths = {"01_00", "02_00", "03_00", "04_00", "05_00"};
        for (int ch = 1; ch <= 5; ch++) {
            assertEquals(base + paths[ch - 1], player(a, ch).getInputUrl());
            assertTrue("channel " + ch, player(a, ch).isPlaying());
        }
        // All five channels are in use, so the fifth channel row is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.fifth_channel_layout).getVisibility());
        assertEquals("PKN 4521", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void liveVideoWaitsForWaitingChannelsReportsFailedOnesAndOfflineUnit() {
        // unit 1045: W,S,W,F; the W channels turn S after two more polls
        NodePlayerActivity a = openLive("PKM 7810", "198.51.100.7:1935");
        // Channels 1 and 3 start out waiting, so the test waits until both have players.
        waitFor(() -> player(a, 1) != null && player(a, 3) != null);
        assertEquals("rtmp://198.51.100.7:1935/live/live_1045_01_00", player(a, 1).getInputUrl());
        assertTrue(player(a, 1).isPlaying() && player(a, 2).isPlaying() && player(a, 3).isPlaying());
        // Channel 4 failed, so it gets no player and a dialog names it instead.
        assertNull(player(a, 4));
        assertEquals("Channel 4 video is not available", dialogMessage());
        // This unit reports four channels, so the fifth row stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.fifth_channel_layout).getVisibility());

        // unit 1077 is offline
        NodePlayerActivity off = openLive("JRT 8821", "198.51.100.9:1935");
        waitFor(() -> "Video Not Available".equals(dialogMessage()));
        assertNull(player(off, 1));
        // After the offline report, the vehicle number preference is blanked to "".
        assertEquals("", PreferenceConnector.readString(ctx, "VIDDEOVEHICLENO", null));
    }

    @Test
    public void alertVideosPlayEachRecordedChannelFile() {
        loggedIn("zenfleet", "101", 1);
        String files = "http://127.0.0.1:" + server.port() + "/alertvideo/";
        Intent intent = new Intent(ctx, AlertsVideoPlayerActivity.class) // as AlertListAdapter fills it
                .putExtra("Vehicleno", "PKM 7810").putExtra("ignition", "Harsh Braking")
                .putExtra("datetime", "12/03/2024 08:40:05").putExtra("speed", "35 km/hr")
                .putExtra("location", "Lebuhraya Butterworth-Kulim, Perai")
                .putExtra("videofile1", files + "PKM7810_0840_ch1.mp4").putExtra("videofile2", files + "PKM7810_0840_ch2.mp4")
                .putExtra("videofile3", "").putExtra("videofile4", "");
        // The controller is kept so the test can take the activity through later lifecycle steps.
        ActivityController<AlertsVideoPlayerActivity> c = Robolectric.buildActivity(AlertsVideoPlayerActivity.class, intent).setup();
        AlertsVideoPlayerActivity a = c.get();

        SimpleExoPlayer ch1 = ((PlayerView) a.findViewById(R.id.exoplayerview1)).getPlayer();
        SimpleExoPlayer ch2 = ((PlayerView) a.findViewById(R.id.exoplayerview2)).getPlayer();
        assertEquals(Uri.parse(files + "PKM7810_0840_ch1.mp4"), ch1.getUri());
        assertEquals(Uri.parse(files + "PKM7810_0840_ch2.mp4"), ch2.getUri());
        assertTrue(ch1.isPlaying() && ch2.isPlaying());
        assertNull(((PlayerView) a.findViewById(R.id.exoplayerview3)).getPlayer());
        assertNull(((PlayerView) a.findViewById(R.id.exoplayerview4)).getPlayer());
        assertEquals("PKM 7810", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());

        // The same player objects must still be playing after stop and start, so releasing them at
        // stop would fail this check.
        c.pause().stop().start().resume(); // back from another window: the channels play on
        assertTrue(ch1.isPlaying() && ch2.isPlaying());
        c.pause().stop().destroy();
        // After destroy, neither player may still be playing.
        assertFalse(ch1.isPlaying() || ch2.isPlaying());
    }

    @Test
    public void videoPlayerPlaysItsSampleOrTheGivenFileAndReleasesOnLeaving() {
        // No videofile1 extra is given, so the player has to use its built-in sample address.
        ActivityController<VideoplayerActivity> c = Robolectric.buildActivity(VideoplayerActivity.class).setup();
        SimpleExoPlayer player = ((PlayerView) c.get().findViewById(R.id.simple_player1)).getPlayer();
        assertEquals(Uri.parse("http://media-host.example/V2Videofolder/10475/2019-03-19/"
                + "10475_0-190319-102841-102841-20020300.mp4"), player.getUri());
        assertTrue(player.isPlaying());
        // STATE_READY is reached as soon as a source is prepared, because the stub player skips
        // buffering.
        assertEquals(ExoPlayer.STATE_READY, player.getPlaybackState());
        c.pause().stop().destroy();
        assertFalse(player.isPlaying());

        String file = "http://127.0.0.1:" + server.port() + "/alertvideo/PKM7810_0840_ch1.mp4";
        VideoplayerActivity given = Robolectric.buildActivity(VideoplayerActivity.class,
                new Intent(ctx, VideoplayerActivity.class).putExtra("videofile1", file)).setup().get();
        // With videofile1 given, that address is used in place of the sample.
        assertEquals(Uri.parse(file), ((PlayerView) given.findViewById(R.id.simple_player1)).getPlayer().getUri());
    }
}
