/*
 * Stand-in for Google Play services, a host service on the device that can't be had here: names
 * an API that a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {

    /** The name of the API, e.g. "LocationServices.API". */
    private final String mName;

    public Api(String name) {
        mName = name;
    }
}
