/*
 * Stand-in for Google Maps (play-services-maps), a map renderer with its own service that is not
 * rebuilt here (see MapView): a tile overlay on the map.
 */
package com.google.android.gms.maps.model;

public final class TileOverlay {

    private final TileProvider mTileProvider;

    public TileOverlay(TileProvider tileProvider) {
        mTileProvider = tileProvider;
    }

    public TileProvider getTileProvider() {
        return mTileProvider;
    }
}
