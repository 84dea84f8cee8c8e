// Stand-in for NodeMedia's NodePlayer (native renderer, not served): keeps its address, view, play state.
package cn.nodemedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NodePlayer {

    public static final int EVENT_PLAYING = 1001;
    public static final int EVENT_STOPPED = 1004;

    private NodePlayerView playerView;
    private NodePlayerDelegate delegate;
    private String inputUrl;
    private boolean playing;
    private boolean released;

    public NodePlayer(Context context) {
    }

    public void setPlayerView(NodePlayerView playerView) {
        this.playerView = playerView;
        if (playerView != null) {
            playerView.setNodePlayer(this);
        }
    }

    public NodePlayerView getPlayerView() {
        return playerView;
    }

    public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * This stub ignores hardware decoding and both buffer times, while the real NodePlayer applies
     * these settings to its playback.
     */
    public void setHWEnable(boolean hwEnable) {
    }

    public void setBufferTime(int bufferTime) {
    }

    public void setMaxBufferTime(int maxBufferTime) {
    }

    public void setInputUrl(String inputUrl) {
        this.inputUrl = inputUrl;
    }

    public String getInputUrl() {
        return inputUrl;
    }

    /** Starts playing the input address: 0, or -1 when released or without an address. */
    public int start() {
        if (released || inputUrl == null || inputUrl.isEmpty()) {
            return -1;
        }
        if (!playing) {
            playing = true;
            post(EVENT_PLAYING, "Playing " + inputUrl);
        }
        return 0;
    }

    public int stop() {
        if (playing) {
            playing = false;
            post(EVENT_STOPPED, "Stopped " + inputUrl);
        }
        return 0;
    }

    public void release() {
        playing = false;
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isReleased() {
        return released;
    }

    private void post(int event, String msg) {
        NodePlayerDelegate target = delegate;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onEventCallback(this, event, msg));
        }
    }
}
