// Stand-in for ExoPlayer 2's TrackGroupArray (renderer; this API is not served): listener argument.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
