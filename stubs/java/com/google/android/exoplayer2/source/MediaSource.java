// Stand-in for ExoPlayer 2's MediaSource (renderer; this API is not served): what a player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
