// Stand-in for ExoPlayer 2's ExtractorsFactory (renderer; this API is not served): media source argument.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
