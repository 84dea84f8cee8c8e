// Stand-in for libVLC's IVLCVout (native renderer): the video output and its callbacks.
package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * Declares the player's video output. Every Callback method defaults to an empty body.
 */
public interface IVLCVout {

    interface Callback {
        default void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
                int sarNum, int sarDen) {
        }

        default void onSurfacesCreated(IVLCVout vlcVout) {
        }

        default void onSurfacesDestroyed(IVLCVout vlcVout) {
        }

        default void onHardwareAccelerationError(IVLCVout vlcVout) {
        }
    }

    void setVideoView(SurfaceView videoView);

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    void attachViews();

    void detachViews();
}
