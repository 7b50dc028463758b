/*
 * Stand-in for Crashlytics, a crash-reporting service that can't be had here: what the app hands
 * it goes to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
