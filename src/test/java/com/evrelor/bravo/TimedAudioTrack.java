package com.evrelor.bravo;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio output, as a device plays it: Robolectric's own AudioTrack shadow reports every
 * frame written as played at once, so a player eats its stream without pause. Here the playback
 * head follows the clock (SystemClock) from play(), holds while paused or stopped, starts again
 * from 0 on flush(), and never passes the frames written: while it waits for them, the audio
 * stalls as on a device. Registered for every run in robolectric.properties.
 */
@Implements(AudioTrack.class)
public class TimedAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;

    /** Frames played up to {@link #since}. */
    private long played;
    /** When the head last started moving or was last set, or -1 while it holds. */
    private long since = -1;

    @Override
    @Implementation
    protected void play() {
        super.play();
        if (since < 0) {
            since = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    protected void pause() {
        hold();
        Shadow.directlyOn(track, AudioTrack.class, "pause");
    }

    @Implementation
    protected void stop() {
        hold();
        Shadow.directlyOn(track, AudioTrack.class, "stop");
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        played = 0;
        if (since >= 0) {
            since = SystemClock.uptimeMillis();
        }
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        long written = super.getPlaybackHeadPosition();
        long now = SystemClock.uptimeMillis();
        long head = played + (since < 0 ? 0 : (now - since) * track.getSampleRate() / 1000);
        if (head > written) {
            // Out of frames: the head waits at the last one written.
            head = written;
            played = written;
            since = now;
        }
        return (int) head;
    }

    private void hold() {
        played = getPlaybackHeadPosition();
        since = -1;
    }
}
