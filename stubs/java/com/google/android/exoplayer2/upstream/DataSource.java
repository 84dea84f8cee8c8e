// Stand-in for ExoPlayer 2's DataSource (renderer; this API is not served): its Factory type.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
