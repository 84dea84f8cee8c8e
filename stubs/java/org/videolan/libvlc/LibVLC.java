// Stand-in for libVLC's LibVLC (native renderer): keeps whether it was released.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {

    private boolean released;

    /**
     * The options are ignored, and nothing native is created.
     */
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
