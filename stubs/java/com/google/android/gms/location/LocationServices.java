/*
 * Stand-in for Google Play services' fused location API, a host service on the device that can't
 * be had here: it hands the requests on to Android's LocationManager (the network provider for
 * low-power requests, GPS for the others).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    public static final class FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           final LocationListener listener) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            String provider = request.getPriority() == LocationRequest.PRIORITY_LOW_POWER
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            android.location.LocationListener androidListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            // Unlike the fused provider, this asks one LocationManager provider for every update,
            // with no minimum time or distance, delivered on the main looper.
            manager.requestLocationUpdates(provider, 0, 0, androidListener, Looper.getMainLooper());
            mListeners.put(listener, androidListener);
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener androidListener = mListeners.remove(listener);
            if (androidListener != null) {
                LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
                manager.removeUpdates(androidListener);
            }
        }
    }
}
