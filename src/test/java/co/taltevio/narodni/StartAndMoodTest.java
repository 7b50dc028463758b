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
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.time.Duration;

import co.taltevio.narodni.model.MoodModel;
import co.taltevio.narodni.root.NarodniApp;
import co.taltevio.narodni.view.GradientCircleView;
import co.taltevio.narodni.view.activities.MainActivity;
import co.taltevio.narodni.view.activities.MoodActivity;
import co.taltevio.narodni.view.activities.StartActivity;

/** The splash and the mood picker against the radio's API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMoodTest {

    @Rule
    public Station station = new Station();

    @Before
    public void startTheApp() throws Exception {
        Host.start();
    }

    private static int color(int resource) {
        return RuntimeEnvironment.getApplication().getResources().getColor(resource);
    }

    private static AlertDialog shownDialog() throws InterruptedException {
        Host.await("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashOpensTheMoodPickerAfterTheStreamsLoad() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int i = 0; i < 250 && NarodniApp.getInstance().getRadioStationList().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MoodActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(3, NarodniApp.getInstance().getRadioStationList().size());
        assertEquals(station.address() + "/stream/narodni", NarodniApp.getInstance().getCurrentStreamUrl());
    }

    @Test
    public void splashOpensTheRadioOnceAMoodIsChosen() throws Exception {
        NarodniApp.getInstance().setThemeColorInt(R.color.deepBlue);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        Host.await("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashRetriesEveryThirdTryOffersMailAndCancelEnds() throws Exception {
        Files.writeString(station.data.resolve("streams.json"), "[]");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity splash = controller.get();
        AlertDialog dialog = shownDialog();
        assertEquals(splash.getString(R.string.text_error_init_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());

        station.server.stop();
        for (int tryAgain = 1; tryAgain <= 2; tryAgain++) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.run(500);
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertTrue(shownDialog().isShowing());
        }
        dialog = shownDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());

        // Back from the mail app, the splash tries once more.
        controller.pause().resume();
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(100);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sectorsRecolourTheScreenAndTheSwitchOpensTheRadioInThatColour() throws Exception {
        MoodActivity picker = Robolectric.buildActivity(MoodActivity.class).setup().get();
        int[][] sectors = {{1, R.color.pastelOrange}, {2, R.color.crazyPurple}, {3, R.color.deepBlue},
                {4, R.color.pastelGreen}, {5, R.color.crimsonViolet}, {0, R.color.crimsonViolet}, {3, R.color.deepBlue}};
        for (int[] sector : sectors) {
            picker.onSectorChanged(sector[0]);
            Host.run(1200);
            assertEquals(color(sector[1]), picker.getWindow().getStatusBarColor());
        }
        picker.findViewById(R.id.btnStartRadio).performClick();
        assertEquals(R.color.deepBlue, NarodniApp.getInstance().getThemeColorInt());
        assertEquals(MainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pressingTheCentreAsksForLocationThenSharesTheMood() throws Exception {
        MoodActivity picker = Robolectric.buildActivity(MoodActivity.class).setup().get();
        Host.await("the moods", () -> NarodniApp.getInstance().getMoodList().size() == 6);

        picker.onCenterPressed(true);
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        picker.onCenterPressed(true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(45.5);
        location.setLongitude(16.25);
        LocationManager locations = (LocationManager) picker.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(location);
        Host.await("the shared mood", () -> NarodniApp.getInstance().getMoodList().size() == 7);

        MoodModel shared = NarodniApp.getInstance().getMoodList().get(6);
        int sector = ((GradientCircleView) picker.findViewById(R.id.gradientCircleView)).getCurrentSector();
        assertEquals(sector, shared.getType());
        assertEquals(45.5f, shared.getLatitude(), 0.0001f);
        String moods = Files.readString(station.data.resolve("moods.json"));
        assertTrue(moods, moods.contains("\"type\":" + sector + ",\"latitude\":45.5,\"longitude\":16.25"));
    }

    @Test
    public void splashWithTheServerDownShowsTheRetryDialog() throws Exception {
        station.server.stop();
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        Host.run(500);
        assertEquals(splash.getString(R.string.button_error_try_again),
                shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(splash.isFinishing());
    }
}
