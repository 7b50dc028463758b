/*
 * Launches one of the app's activities in Robolectric for a manual run rather than as a test.
 * System properties choose the activity, the API URL, how long each screen runs and where the
 * screenshot goes. After starting the host and binding co.taltevio.narodni's RadioService, it runs
 * the clock for each screen and follows each activity the previous one started. At the end it
 * prints the visible texts of the last screen and of any open dialog, and saves a PNG of that
 * screen.
 */
package com.evrelor.bravo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrelor.bravo.network.APIClient;

import co.taltevio.narodni.root.NarodniApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here (see README): not part of the normal test run.
 * mvn test -Dtest=StartApp [-Dactivity=CLASS] [-Dapi=URL] [-Dseconds=N] [-Dscreenshot=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String activityName = System.getProperty("activity", "com.evrelor.bravo.activities.MainActivity");
        String api = System.getProperty("api");
        // Both API clients get the URL only when -Dapi is given; otherwise they keep their
        // configured addresses.
        if (api != null) {
            APIClient.Companion.getShared().setBaseUrl(api);
            NarodniApp.getInstance().setApiUrl(api);
        }
        Host.start();
        Host.bind(co.taltevio.narodni.radio.RadioService.class);
        // With the default of 3 seconds, each screen runs for 3000 ms.
        long millis = Long.parseLong(System.getProperty("seconds", "3")) * 1000;
        Activity activity = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class))
                .setup().get();
        Host.run(millis);
        // As Android does, the host opens the app's own screen that the last one started.
        Intent next;
        // The loop stops when nothing was started or when the Intent names no component, such as a
        // web link that only another app handles.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activityName = next.getComponent().getClassName();
            System.out.println("== opened " + activityName);
            activity = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class), next)
                    .setup().get();
            Host.run(millis);
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activityName + ": texts on screen");
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        // The bitmap is sized to the decor view; NATIVE graphics mode is what makes the drawing
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/screenshot.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
        assertNotNull(activity);
    }

    private static void printTexts(View view) {
        // A view that is hidden or has no visible area is skipped together with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A text in a transparent colour (a notice not yet revealed) is not on screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && Color.alpha(((TextView) view).getCurrentTextColor()) > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
