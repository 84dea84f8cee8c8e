// Stand-in for ExoPlayer 2's BandwidthMeter (renderer; this API is not served): track selection argument.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
