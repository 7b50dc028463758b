/*
 * Robolectric tests for the splash screen (StartActivity) and the mood picker (MoodActivity), run
 * against the server that the Station rule starts for each test. Each test first calls Host.start
 * and then builds an activity. Because the app loads its data on other threads, each test then
 * moves the main looper forward, either in fixed slices or with Host.await until a condition
 * holds. The checks read started intents, shown dialogs, the status bar colour, app-wide state
 * kept in NarodniApp, and files the server wrote into station.data. The helpers shownDialog,
 * touch, tap and showFrames are shared by several tests.
 */
package co.taltevio.narodni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.evrelor.bravo.Host;
import com.evrelor.bravo.Station;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;

import co.taltevio.narodni.model.MoodModel;
import co.taltevio.narodni.root.NarodniApp;
import co.taltevio.narodni.view.GradientCircleView;
import co.taltevio.narodni.view.NarodniLogo;
import co.taltevio.narodni.view.activities.MainActivity;
import co.taltevio.narodni.view.activities.MoodActivity;
import co.taltevio.narodni.view.activities.StartActivity;

/** The splash and the mood picker against the radio's API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMoodTest {

    /**
     * JUnit applies the rule around each test, and each test gets a fresh class instance. So
     * station.address(), station.server and station.data always belong to the current test only.
     */
    @Rule
    public Station station = new Station();

    @Before
    public void startTheApp() throws Exception {
        // This has to run before any activity is built, so that the manifest's providers exist and
        // bindService resolves to a created RadioService.
        Host.start();
    }

    private static int color(int resource) {
        // Turns a colour resource id into its ARGB int, the form that getStatusBarColor and the
        // logo's colour array hold.
        return RuntimeEnvironment.getApplication().getResources().getColor(resource);
    }

    private static AlertDialog shownDialog() throws InterruptedException {
        // Also checking isShowing means an earlier dialog that was dismissed does not end the
        // wait. Host.await gives up after 15 seconds.
        Host.await("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashOpensTheMoodPickerAfterTheStreamsLoad() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Polls at most 250 times with 20 ms sleeps, about 5 seconds of real time, idling the main
        // looper so the background load can post its result.
        for (int i = 0; i < 250 && NarodniApp.getInstance().getRadioStationList().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Once the streams are in, 1400 ms of looper time starts nothing, but 1500 ms does. This
        // pins the splash's switch delay between those two marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MoodActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The sample data yields three streams, and the current stream URL is the server's address
        // plus its stream path.
        assertEquals(3, NarodniApp.getInstance().getRadioStationList().size());
        assertEquals(station.address() + "/stream/narodni", NarodniApp.getInstance().getCurrentStreamUrl());
    }

    @Test
    public void aSplashResumedAgainKeepsTheStreamsOnceAndSwitchesOnce() throws Exception {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // Pausing and resuming runs the splash's resume path a second time, which is the case
        // under test.
        controller.pause().resume();
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // 1500 ms of looper time is past the switch delay measured in the first test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Still three streams, so the second resume did not append the list again.
        assertEquals(3, NarodniApp.getInstance().getRadioStationList().size());
        assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
        // getNextStartedActivity removes the intent it returns, so null here means exactly one
        // screen was started.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void splashOpensTheRadioOnceAMoodIsChosen() throws Exception {
        // With a theme colour already set, the splash skips the picker and goes to MainActivity.
        NarodniApp.getInstance().setThemeColorInt(R.color.deepBlue);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the get below still returns it.
        Host.await("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashRetriesEveryThirdTryOffersMailAndCancelEnds() throws Exception {
        // An empty stream list makes the first load fail, and the splash shows its init-error
        // dialog.
        Files.writeString(station.data.resolve("streams.json"), "[]");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity splash = controller.get();
        AlertDialog dialog = shownDialog();
        assertEquals(splash.getString(R.string.text_error_init_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());

        // With the server stopped, every retry fails as well.
        station.server.stop();
        // The first two "try again" presses only load again and show the dialog again; no screen
        // is started.
        for (int tryAgain = 1; tryAgain <= 2; tryAgain++) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.run(500);
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertTrue(shownDialog().isShowing());
        }
        dialog = shownDialog();
        // On the third press the positive button starts a chooser around an ACTION_SEND intent
        // instead of loading again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());

        // Back from the mail app, the splash tries once more.
        controller.pause().resume();
        // The negative button ends the splash instead of retrying.
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(100);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sectorsRecolourTheScreenAndTheSwitchOpensTheRadioInThatColour() throws Exception {
        MoodActivity picker = Robolectric.buildActivity(MoodActivity.class).setup().get();
        // Pairs of sector index and expected colour. Sector 0 gives the same colour as sector 5,
        // and the last pair returns to sector 3, so the theme is deep blue when the switch is
        // tapped.
        int[][] sectors = {{1, R.color.pastelOrange}, {2, R.color.crazyPurple}, {3, R.color.deepBlue},
                {4, R.color.pastelGreen}, {5, R.color.crimsonViolet}, {0, R.color.crimsonViolet}, {3, R.color.deepBlue}};
        for (int[] sector : sectors) {
            picker.onSectorChanged(sector[0]);
            // 1200 ms lets the colour change finish before the status bar is read.
            Host.run(1200);
            assertEquals(color(sector[1]), picker.getWindow().getStatusBarColor());
        }
        // Tapped twice, the second time while it slides, the switch opens the radio once.
        View start = picker.findViewById(R.id.btnStartRadio);
        tap(start, start.getWidth() / 2, start.getHeight() * 3 / 4);
        // The looper does not run between the two taps, so the second one lands while the switch
        // is still sliding.
        tap(start, start.getWidth() / 2, start.getHeight() * 3 / 4);
        // The theme is stored as the colour's resource id, not as the resolved colour.
        assertEquals(R.color.deepBlue, NarodniApp.getInstance().getThemeColorInt());
        assertEquals(MainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // A second null read confirms the double tap started MainActivity only once.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertTrue(picker.isFinishing());
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both the current uptime, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tap(View view, int x, int y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Lets the main looper run for N frames, drawing the view whenever it asked to be drawn, as the display does. */
    private static void showFrames(View view, int frames) {
        // The view must already be laid out, because Bitmap.createBitmap rejects a width or height
        // of 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            // Each step stands for one 16 ms frame, close to 60 frames a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (view.isDirty()) {
                // draw clears the view's dirty state, so a later isDirty means the view
                // invalidated itself again.
                view.draw(canvas);
            }
        }
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aReleasedThumbShrinksBackAndStopsRedrawing() throws Exception {
        MoodActivity picker = Robolectric.buildActivity(MoodActivity.class).setup().get();
        GradientCircleView circle = picker.findViewById(R.id.gradientCircleView);
        int centre = circle.getWidth() / 2;
        // The touch point is one third of the width to the right of the centre; for a width of 300
        // that is x = 250 at y = 150.
        int ring = centre + circle.getWidth() / 3;
        touch(circle, MotionEvent.ACTION_DOWN, ring, centre);
        for (int i = 1; i <= 20; i++) {
            // Drags upward one pixel per step and draws a frame after each, as a finger moving on
            // the ring would.
            touch(circle, MotionEvent.ACTION_MOVE, ring, centre - i);
            showFrames(circle, 1);
        }
        touch(circle, MotionEvent.ACTION_UP, ring, centre - 20);
        // 100 frames, about 1.6 seconds, for the thumb to shrink back after release.
        showFrames(circle, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Not dirty after a further 100 ms means the circle has stopped invalidating itself.
        assertFalse(circle.isDirty());
    }

    @Test
    public void aClosedPickerLeavesNoAnimationRunning() throws Exception {
        ActivityController<MoodActivity> controller = Robolectric.buildActivity(MoodActivity.class).setup();
        GradientCircleView circle = controller.get().findViewById(R.id.gradientCircleView);
        View start = controller.get().findViewById(R.id.btnStartRadio);
        // Taps the centre of the circle, using the width for both coordinates.
        tap(circle, circle.getWidth() / 2, circle.getWidth() / 2);
        tap(start, start.getWidth() / 2, start.getHeight() * 3 / 4);
        // Closed mid-animation: no frame is drawn again.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Once 11 seconds of looper time have passed, a next scheduled time of zero means the main
        // looper has nothing left queued.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void theLogoBlendsEveryStopIntoTheChosenMoodsPalette() throws Exception {
        MoodActivity picker = Robolectric.buildActivity(MoodActivity.class).setup().get();
        picker.onSectorChanged(5);
        // The host gives the logo no surface, so its thread ends at its first frame: the test runs
        // the frames.
        NarodniLogo logo = picker.findViewById(R.id.logoView);
        logo.pause();
        // update is private, so it is called through reflection, once per frame.
        Method frame = NarodniLogo.class.getDeclaredMethod("update");
        frame.setAccessible(true);
        // 250 frames let the blend reach the chosen palette.
        for (int i = 0; i < 250; i++) {
            frame.invoke(logo);
        }
        // Host.field reads the logo's private colour array.
        int[] stops = (int[]) Host.field(logo, "mColorArray");
        assertEquals(color(R.color.logo_red_start), stops[0]);
        // For sector 5, both the first stop and the sixth stop end on the red palette's colours.
        assertEquals(color(R.color.logo_red_mid), stops[5]);
    }

    @Test
    public void pressingTheCentreAsksForLocationThenSharesTheMood() throws Exception {
        MoodActivity picker = Robolectric.buildActivity(MoodActivity.class).setup().get();
        // Six moods come from the server's sample data, and the share below must make a seventh.
        Host.await("the moods", () -> NarodniApp.getInstance().getMoodList().size() == 6);

        // Without the location permission, pressing the centre first shows a dialog, and its
        // positive button requests fine location.
        picker.onCenterPressed(true);
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once the permission is granted, the same press waits for a location and then shares the
        // mood.
        picker.onCenterPressed(true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(45.5);
        location.setLongitude(16.25);
        LocationManager locations = (LocationManager) picker.getSystemService(Context.LOCATION_SERVICE);
        // The simulated network fix supplies the coordinates that the shared mood must carry.
        shadowOf(locations).simulateLocation(location);
        Host.await("the shared mood", () -> NarodniApp.getInstance().getMoodList().size() == 7);

        // The new mood is the seventh entry, at index 6.
        MoodModel shared = NarodniApp.getInstance().getMoodList().get(6);
        int sector = ((GradientCircleView) picker.findViewById(R.id.gradientCircleView)).getCurrentSector();
        assertEquals(sector, shared.getType());
        assertEquals(45.5f, shared.getLatitude(), 0.0001f);
        String moods = Files.readString(station.data.resolve("moods.json"));
        // The file contents are the failure message, so a mismatch shows what the server actually
        // stored.
        assertTrue(moods, moods.contains("\"type\":" + sector + ",\"latitude\":45.5,\"longitude\":16.25"));
    }

    @Test
    public void splashWithTheServerDownShowsTheRetryDialog() throws Exception {
        // With the server stopped before the splash is built, the very first load fails.
        station.server.stop();
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        Host.run(500);
        assertEquals(splash.getString(R.string.button_error_try_again),
                shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The splash stays open behind the dialog, waiting for the user's choice.
        assertFalse(splash.isFinishing());
    }
}
