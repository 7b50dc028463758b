/*
 * Stand-in for Google Play services' location API (see LocationServices): receives locations.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
