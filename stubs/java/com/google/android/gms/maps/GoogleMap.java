/*
 * Stand-in for Google Maps (play-services-maps), a map renderer with its own service that is not
 * rebuilt here (see MapView): the map of a MapView: its style, camera and tile overlays.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final MapView mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<TileOverlay> mTileOverlays = new ArrayList<>();
    private CameraPosition mCameraPosition;
    private MapStyleOptions mMapStyle;

    GoogleMap(MapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        mMapStyle = style;
        return true;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options.getTileProvider());
        mTileOverlays.add(overlay);
        mView.invalidate();
        return overlay;
    }

    public void animateCamera(CameraUpdate update) {
        mCameraPosition = update.mPosition;
        mView.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    List<TileOverlay> getTileOverlays() {
        return mTileOverlays;
    }
}
