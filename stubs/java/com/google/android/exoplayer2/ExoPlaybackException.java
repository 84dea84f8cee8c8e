// Stand-in for ExoPlayer 2's ExoPlaybackException (renderer; this API is not served): listener argument.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
