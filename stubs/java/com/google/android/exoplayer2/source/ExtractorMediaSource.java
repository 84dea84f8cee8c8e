// Stand-in for ExoPlayer 2's ExtractorMediaSource (renderer; this API is not served): keeps its address.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
            Handler eventHandler, Object eventListener) {
        // The other arguments are ignored; nothing is loaded.
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
