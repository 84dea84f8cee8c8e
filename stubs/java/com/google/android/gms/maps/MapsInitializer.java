// Stand-in for Google Maps (play-services-maps): Google Play services cannot be had here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
