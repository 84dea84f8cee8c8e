// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (renderer; this API is not served): track selection argument.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
