/*
 * Owns one ExoPlayer for the service's lifetime, created in onCreate and released in onDestroy.
 * Player callbacks update a single RadioStateModel and push it to at most one registered client,
 * which then sees loading, play-when-ready, interruption and ICY stream titles as they change.
 * play reloads only when the app's current stream URL differs from the prepared one or the player
 * is idle. A client binds, takes the service from RadioBinder and registers itself.
 */
package co.taltevio.narodni.radio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.util.Util;

import co.taltevio.narodni.R;
import co.taltevio.narodni.root.NarodniApp;
import okhttp3.OkHttpClient;

/**
 * Plays the current stream (NarodniApp's current stream URL) and tells its client, the radio
 * screen, when it loads, plays or pauses, and which song the stream names.
 */
public class RadioService extends Service {

    private final IBinder mRadioBinder = new RadioBinder();
    /**
     * The same object is returned by getCurrentRadioState and passed to the client on every
     * change, so holders of it see later updates in place.
     */
    private final RadioStateModel mRadioState = new RadioStateModel();
    private ExoPlayer mPlayer;
    /**
     * Lets play tell whether the app's current stream is still the one loaded or has to be
     * prepared again.
     */
    private String mPreparedStreamUrl;
    /**
     * At most one client. While it is null, updates are still recorded in mRadioState but reach no
     * one.
     */
    private RadioStateChangeListener mClient;

    public static Intent newIntent(Context context) {
        return new Intent(context, RadioService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new ExoPlayer.Builder(this).build();
        mPlayer.addListener(mPlayerListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mRadioBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlayer.removeListener(mPlayerListener);
        // The listener is removed first so no callback reaches mRadioState or the client during or
        // after release.
        mPlayer.release();
    }

    public void registerClient(RadioStateChangeListener client) {
        // Replaces any earlier client. No state is pushed now, so a new client should read
        // getCurrentRadioState itself.
        mClient = client;
    }

    public void unRegisterClient() {
        mClient = null;
    }

    public boolean shouldPlayMusic() {
        // Tracks play-when-ready, not audible sound, so it is true while buffering too.
        return mRadioState.playWhenReady();
    }

    public RadioStateModel getCurrentRadioState() {
        return mRadioState;
    }

    /**
     * Plays the given stream, which the caller has made the current one.
     */
    public void changeStation(String streamUrl) {
        prepare(streamUrl);
        mPlayer.play();
    }

    /**
     * Plays the current stream, from where it was paused if it is still the one prepared.
     */
    public void play() {
        String streamUrl = NarodniApp.getInstance().getCurrentStreamUrl();
        // Prepares again when the app's current stream changed or the player is idle, which is the
        // case before the first prepare, after stop and after an error. Otherwise it resumes the
        // loaded stream. For example, after stop() the state is STATE_IDLE, so play reloads even
        // the same URL.
        if (!streamUrl.equals(mPreparedStreamUrl) || mPlayer.getPlaybackState() == Player.STATE_IDLE) {
            prepare(streamUrl);
        }
        mPlayer.play();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        mPlayer.stop();
        // stop does not clear play-when-ready on its own. This call does, which fires
        // onPlayWhenReadyChanged so the state and the client show playback off.
        mPlayer.setPlayWhenReady(false);
    }

    private void prepare(String streamUrl) {
        mPreparedStreamUrl = streamUrl;
        // Clears the error flag of a previous failure, and onPlayerError sets it again if this
        // stream fails as well.
        mRadioState.setRadioInterrupted(false);
        // Through OkHttp, as the program's radio reads its streams.
        OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(new OkHttpClient(),
                Util.getUserAgent(this, getString(R.string.app_name)), null);
        mPlayer.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(streamUrl)));
        mPlayer.prepare();
    }

    private void notifyClient() {
        if (mClient != null) {
            mClient.notifyViewWithUpdates(mRadioState);
        }
    }

    private final Player.Listener mPlayerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // True only in STATE_BUFFERING. Ready, idle and ended all clear it.
            mRadioState.setLoading(playbackState == Player.STATE_BUFFERING);
            notifyClient();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            mRadioState.setPlayWhenReady(playWhenReady);
            notifyClient();
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // The stream stays marked interrupted until the next prepare clears the flag.
            mRadioState.setRadioInterrupted(true);
            mRadioState.setLoading(false);
            notifyClient();
        }

        @Override
        public void onMetadata(Metadata metadata) {
            for (int i = 0; i < metadata.length(); i++) {
                // Only ICY entries that carry a title count. Each one found updates the state and
                // notifies the client, so a batch with two titles notifies twice and the last
                // title wins.
                if (metadata.get(i) instanceof IcyInfo && ((IcyInfo) metadata.get(i)).title != null) {
                    mRadioState.setStreamTitle(((IcyInfo) metadata.get(i)).title);
                    notifyClient();
                }
            }
        }
    };

    /**
     * Gives bound clients the service itself; binding works within the app's process only.
     */
    public class RadioBinder extends Binder {
        public RadioService getServiceInstance() {
            return RadioService.this;
        }
    }
}
