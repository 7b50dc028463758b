package co.taltevio.narodni.location;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

import java.lang.ref.WeakReference;

/**
 * Hands locations on to a listener that it does not keep alive, so a registration that outlives
 * an activity does not leak it.
 */
public class WeakLocationListener implements LocationListener {

    private final WeakReference<LocationListener> mListener;

    public WeakLocationListener(LocationListener listener) {
        mListener = new WeakReference<>(listener);
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationListener listener = mListener.get();
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
