// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (renderer; this API is not served): media source argument.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
