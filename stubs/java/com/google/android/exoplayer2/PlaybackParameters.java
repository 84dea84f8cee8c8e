// Stand-in for ExoPlayer 2's PlaybackParameters (renderer; this API is not served): listener argument.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
