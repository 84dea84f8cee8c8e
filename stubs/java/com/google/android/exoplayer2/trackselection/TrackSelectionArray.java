// Stand-in for ExoPlayer 2's TrackSelectionArray (renderer; this API is not served): listener argument.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
