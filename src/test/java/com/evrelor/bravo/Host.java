package com.evrelor.bravo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evrelor.bravo.radio.RadioService;

import org.robolectric.Robolectric;

import java.time.Duration;

/** The host's part of a run: what Android itself does for the app, done in Robolectric. */
public final class Host {
    private Host() {
    }

    /** Creates RadioService as Android does for the first bindService call, and binds it. */
    public static RadioService bindRadioService() {
        Application app = RuntimeEnvironment.getApplication();
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioService.class), service.onBind(null));
        return service;
    }

    /** Lets the main looper run for about the given time, while other threads work. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
