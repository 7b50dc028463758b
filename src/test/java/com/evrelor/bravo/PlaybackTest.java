/*
 * Robolectric tests of the live player, the channels player, their button icons and the
 * RadioService notification, all playing streams from the local server that the Station rule
 * starts. RadioState outlives each test, so a @Before step clears the song and author before every
 * test. Tests click buttons, then advance the main looper through Host.run in bounded polling
 * loops until a player's isPlaying or the song in RadioState reaches the expected value.
 * Notification actions are driven by sending their PendingIntent and passing the resulting Intent
 * to onStartCommand by hand.
 */
package com.evrelor.bravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelor.bravo.activities.MainActivity;
import com.evrelor.bravo.fragments.ChannelsFragment;
import com.evrelor.bravo.fragments.LiveFragment;
import com.evrelor.bravo.radio.RadioService;
import com.evrelor.bravo.radio.RadioState;
import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

/** The players, their icons and RadioService's notification, playing the stand-in's streams. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Each test gets its own copy of the sample data, which includes the stream files under
     * streams/.
     */
    @Rule
    public Station station = new Station();

    private RadioService service;
    private MainActivity activity;

    /**
     * Without this reset, a test waiting for a song could stop early on the previous test's value
     * before the stream has sent anything.
     */
    @Before
    public void forgetTheSong() {
        // RadioState lives as long as the process, which here spans the tests.
        RadioState.INSTANCE.put(RadioState.KEY_STRING_SONG_NAME, "");
        RadioState.INSTANCE.put(RadioState.KEY_STRING_AUTHOR_NAME, "");
    }

    /**
     * The wait requires more than two rows because the tests tap the rows at index 1 and 2.
     */
    private void startApp() throws Exception {
        service = Host.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.await("the channels", () -> Host.page(activity, ChannelsFragment.class).binding.recyclerView.getChildCount() > 2);
    }

    /** Runs the main looper until the player plays (or stops), for at most ten seconds. */
    private static void awaitPlaying(ExoPlayer player, boolean playing) throws Exception {
        // There are 100 rounds of 100 ms, which gives the ten seconds. The assertion after the
        // loop fails with the actual state if time ran out.
        for (int i = 0; i < 100 && player.isPlaying() != playing; i++) {
            Host.run(100);
        }
        assertEquals(playing, player.isPlaying());
    }

    /**
     * getCreatedFromResId gives the resource id the drawable was loaded from, which the tests
     * compare with R.drawable ids.
     */
    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This is the notification posted under id 1989; it is null until the service has posted
        // one.
        return shadowOf(manager).getNotification(1989);
    }

    @Test
    public void liveButtonPlaysAndStopsTheLiveStream() throws Exception {
        startApp();
        ImageButton play = Host.page(activity, LiveFragment.class).binding.playButton;
        play.performClick();
        awaitPlaying(service.liveExoPlayer, true);
        assertEquals(R.drawable.pause_large, icon(play));
        // The first action's title follows the player: PAUSE while playing, PLAY once stopped.
        assertEquals("PAUSE", notification().actions[0].title.toString());

        play.performClick();
        awaitPlaying(service.liveExoPlayer, false);
        assertEquals(R.drawable.play_large, icon(play));
        assertEquals("PLAY", notification().actions[0].title.toString());
    }

    @Test
    public void aChannelPlaysAloneAndItsButtonStopsIt() throws Exception {
        startApp();
        Host.page(activity, LiveFragment.class).binding.playButton.performClick();
        awaitPlaying(service.liveExoPlayer, true);

        RecyclerView list = Host.page(activity, ChannelsFragment.class).binding.recyclerView;
        // Row 1 is the second channel, whose stream is /stream/pop.
        list.getChildAt(1).findViewById(R.id.playButton).performClick();
        awaitPlaying(service.channelsExoPlayer, true);
        // Starting a channel must stop the live player, because only one stream plays at a time.
        assertFalse(service.liveExoPlayer.isPlaying());
        assertEquals(station.address() + "/stream/pop",
                service.channelsExoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        // The extra 300 ms gives the rows time to redraw their icons before they are read; row 2,
        // which was never tapped, must keep the play icon.
        Host.run(300);
        assertEquals(R.drawable.pause_small, icon(list.getChildAt(1).findViewById(R.id.playButton)));
        assertEquals(R.drawable.play_small, icon(list.getChildAt(2).findViewById(R.id.playButton)));

        list.getChildAt(1).findViewById(R.id.playButton).performClick();
        awaitPlaying(service.channelsExoPlayer, false);
        Host.run(300);
        assertEquals(R.drawable.play_small, icon(list.getChildAt(1).findViewById(R.id.playButton)));
    }

    /** Starts the app and plays the live stream until its song is TITLE, for at most eight seconds. */
    private void playLiveUntilTheSong(String title) throws Exception {
        startApp();
        Host.page(activity, LiveFragment.class).binding.playButton.performClick();
        // There are 80 rounds of 100 ms, which gives the eight seconds. The loop asserts nothing,
        // so each caller checks the result itself.
        for (int i = 0; i < 80 && !title.equals(RadioState.INSTANCE.get(RadioState.KEY_STRING_SONG_NAME)); i++) {
            Host.run(100);
        }
    }

    @Test
    public void streamTitlesReachTheNotification() throws Exception {
        playLiveUntilTheSong("dancing queen");
        // The stream title "Abba - dancing queen" is expected to split into author Abba and song
        // "dancing queen".
        assertEquals("Abba", RadioState.INSTANCE.get(RadioState.KEY_STRING_AUTHOR_NAME));
        assertEquals("dancing queen", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Abba", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aNewSongByTheSameAuthorReachesTheNotification() throws Exception {
        // Both lines share an author, so this checks that a change of title alone still updates
        // the notification.
        Files.writeString(station.data.resolve("streams/live.txt"), "Abba - dancing queen\nAbba - waterloo\n");
        playLiveUntilTheSong("waterloo");
        assertEquals("waterloo", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void aTitleWithoutASeparatorShowsWholeWithNoAuthor() throws Exception {
        Files.writeString(station.data.resolve("streams/live.txt"), "Station ID\n");
        playLiveUntilTheSong("Station ID");
        // A line with no separator leaves the author empty and uses the whole line as the song.
        assertEquals("", RadioState.INSTANCE.get(RadioState.KEY_STRING_AUTHOR_NAME));
        assertEquals("Station ID", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /** Sends the notification's action as the user's tap does and hands it to the service as Android does. */
    private String tapNotificationAction() throws Exception {
        Notification.Action action = notification().actions[0];
        // Clearing first ensures that getNextStartedService returns the Intent sent by this action
        // and not an earlier one.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        action.actionIntent.send();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RadioService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(intent, 0).serviceInfo.name);
        // Robolectric only records started services, so the test delivers the Intent itself, with
        // startId 2.
        service.onStartCommand(intent, 0, 2);
        return intent.getAction();
    }

    @Test
    public void notificationActionsPauseAndResumeThePlayerThatPlayedLast() throws Exception {
        startApp();
        RecyclerView list = Host.page(activity, ChannelsFragment.class).binding.recyclerView;
        list.getChildAt(1).findViewById(R.id.playButton).performClick();
        awaitPlaying(service.channelsExoPlayer, true);

        // While a channel plays, the action sent is ACTION_PAUSE; once paused, it becomes
        // ACTION_PLAY.
        assertEquals("ACTION_PAUSE", tapNotificationAction());
        awaitPlaying(service.channelsExoPlayer, false);
        assertEquals("PLAY", notification().actions[0].title.toString());

        assertEquals("ACTION_PLAY", tapNotificationAction());
        awaitPlaying(service.channelsExoPlayer, true);
        // Resuming must restart the channels player, the one that played last, and leave the live
        // player stopped.
        assertFalse(service.liveExoPlayer.isPlaying());
    }

    @Test
    public void removingTheTaskStopsBothStreams() throws Exception {
        startApp();
        Host.page(activity, LiveFragment.class).binding.playButton.performClick();
        awaitPlaying(service.liveExoPlayer, true);
        // This calls the service directly, as Android does when the user removes the app's task;
        // isStoppedBySelf confirms the service called stopSelf.
        service.onTaskRemoved(new Intent());
        awaitPlaying(service.liveExoPlayer, false);
        assertFalse(service.channelsExoPlayer.isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void duckingLowersTheVolumeAndRegainingFocusRestoresIt() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to 7 before startup. Ducking must lower it to 1, and regaining focus
        // must restore the saved 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        startApp();
        // This is the focus listener the app registered during startup, which the test calls
        // directly with focus changes.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
