// Stand-in for ExoPlayer 2's SimpleExoPlayer (renderer; this API is not served): keeps its source, play state, listeners.
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {

    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean released;
    private boolean reportedPlayWhenReady;
    private int reportedState = STATE_IDLE;

    SimpleExoPlayer(Context context, DefaultTrackSelector trackSelector) {
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        this.mediaSource = mediaSource;
        // The stub goes straight to READY with no BUFFERING step and loads nothing, unlike
        // ExoPlayer, which buffers the source first.
        playbackState = mediaSource == null ? STATE_IDLE : STATE_READY;
        changed();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        changed();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void addListener(EventListener listener) {
        if (listener != null && !released) {
            listeners.add(listener);
        }
    }

    @Override
    public int getCurrentWindowIndex() {
        // The stub always gives 0 here and in getContentPosition, while ExoPlayer reports the
        // current window and playback position.
        return 0;
    }

    @Override
    public long getContentPosition() {
        return 0;
    }

    @Override
    public void release() {
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    /** True while prepared with a source, asked to play and not released. */
    public boolean isPlaying() {
        return !released && playWhenReady && playbackState == STATE_READY;
    }

    public boolean isReleased() {
        return released;
    }

    /** The address of the source it was prepared with, or null. */
    public Uri getUri() {
        return mediaSource instanceof ExtractorMediaSource ? ((ExtractorMediaSource) mediaSource).getUri() : null;
    }

    private void changed() {
        new Handler(Looper.getMainLooper()).post(this::report);
    }

    private void report() {
        if (released || (reportedPlayWhenReady == playWhenReady && reportedState == playbackState)) {
            return;
        }
        reportedPlayWhenReady = playWhenReady;
        reportedState = playbackState;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
