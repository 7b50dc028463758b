/*
 * Stand-in for Google Maps (play-services-maps), a map renderer with its own service that is not
 * rebuilt here (see MapView): a map style in JSON.
 */
package com.google.android.gms.maps.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public final class MapStyleOptions {

    private final String mJson;

    public MapStyleOptions(String json) {
        mJson = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new MapStyleOptions(scanner.hasNext() ? scanner.next() : "");
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to read resource " + resourceId, e);
        }
    }
}
