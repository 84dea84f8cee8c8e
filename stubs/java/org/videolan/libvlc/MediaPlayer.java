// Stand-in for libVLC's MediaPlayer (native renderer): keeps its media, play state, volume, view.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

/**
 * Simulates playback without decoding. play posts Playing, or EncounteredError if the media, its
 * Uri or LibVLC is missing or released. stop posts Stopped only while playing. Each event is
 * posted on the main looper.
 */
public class MediaPlayer {

    public static class Event {
        public static final int Playing = 1;
        public static final int Paused = 2;
        public static final int Stopped = 3;
        public static final int EndReached = 4;
        public static final int EncounteredError = 5;
        public static final int Vout = 6;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final LibVLC libVLC;
    private final Output vout = new Output();
    private EventListener listener;
    private Media media;
    private boolean playing;
    private int volume = 100;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    public void play() {
        if (media == null || media.getUri() == null || libVLC.isReleased()) {
            post(Event.EncounteredError);
            return;
        }
        playing = true;
        post(Event.Playing);
    }

    public void stop() {
        if (playing) {
            playing = false;
            post(Event.Stopped);
        }
    }

    public void release() {
        stop();
    }

    public boolean isPlaying() {
        return playing && !libVLC.isReleased();
    }

    /** The audio track in use: 1 while playing, -1 otherwise. */
    public int getAudioTrack() {
        // This is a fixed 1 or -1, unlike libVLC, which returns the id of the selected track.
        return isPlaying() ? 1 : -1;
    }

    public int setVolume(int volume) {
        this.volume = Math.max(0, volume);
        return 0;
    }

    public int getVolume() {
        return volume;
    }

    /** The view given to its video output. */
    public SurfaceView getVideoView() {
        return vout.videoView;
    }

    private void post(int type) {
        EventListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onEvent(new Event(type)));
        }
    }

    private static final class Output implements IVLCVout {

        private SurfaceView videoView;

        @Override
        public void setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public void attachViews() {
        }

        @Override
        public void detachViews() {
        }
    }
}
