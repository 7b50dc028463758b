/*
 * Stand-in for Google Maps (play-services-maps), a map renderer with its own service that is not
 * rebuilt here (see MapView): nothing to initialise.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
