/*
 * Stand-in for Google Maps (play-services-maps), a map renderer with its own service that is not
 * rebuilt here (see MapView): no base map is drawn, only the tile overlays that
 * the app adds, their tiles taken from each overlay's TileProvider around the camera's target.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;

/**
 * Draws only the tile overlays around the camera target at the integer part of its zoom, fetching
 * tiles on the UI thread in onDraw; Google Maps also draws a base map and fetches tiles on
 * background threads.
 */
public class MapView extends FrameLayout {

    private static final int TILE_SIZE = 256;

    private final GoogleMap mMap = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE0));
    }

    /**
     * Empty, unlike Google Maps, whose MapView forwards these lifecycle calls to the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = mMap.getCameraPosition();
        if (camera == null) {
            return;
        }
        int zoom = (int) camera.zoom;
        double worldSize = TILE_SIZE * Math.pow(2, zoom);
        // Web Mercator: the target's pixel in the world at this zoom sits at the view's centre.
        double centreX = (camera.target.longitude + 180) / 360 * worldSize;
        double sinLatitude = Math.sin(Math.toRadians(camera.target.latitude));
        double centreY = (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * worldSize;
        double left = centreX - getWidth() / 2.0;
        double top = centreY - getHeight() / 2.0;
        for (TileOverlay overlay : mMap.getTileOverlays()) {
            for (int x = (int) Math.floor(left / TILE_SIZE); x * TILE_SIZE < left + getWidth(); x++) {
                for (int y = (int) Math.floor(top / TILE_SIZE); y * TILE_SIZE < top + getHeight(); y++) {
                    Tile tile = overlay.getTileProvider().getTile(x, y, zoom);
                    if (tile == null || tile.data == null) {
                        continue;
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
                    if (bitmap != null) {
                        int tileLeft = (int) Math.round(x * TILE_SIZE - left);
                        int tileTop = (int) Math.round(y * TILE_SIZE - top);
                        canvas.drawBitmap(bitmap, null,
                                new Rect(tileLeft, tileTop, tileLeft + TILE_SIZE, tileTop + TILE_SIZE), null);
                    }
                }
            }
        }
    }
}
