// Stand-in for ExoPlayer 2's DefaultTrackSelector (renderer; this API is not served): player factory argument.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory factory) {
    }
}
