// Stand-in for Google Maps (play-services-maps): Google Play services cannot be had here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** One camera move, applied by GoogleMap.moveCamera / animateCamera. */
public final class CameraUpdate {
    LatLng target;
    float zoom = Float.NaN;
    float zoomBy;
    LatLngBounds bounds;
    int width;
    int height;
    int padding;

    CameraUpdate() {
    }
}
