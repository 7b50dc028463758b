/*
 * Stand-in for Google Maps (play-services-maps), a map renderer with its own service that is not
 * rebuilt here (see MapView): the map's gesture settings.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mAllGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        mAllGesturesEnabled = enabled;
    }
}
