/*
 * Robolectric tests of three small pieces: a push message handled by the messaging service, the
 * song-changed broadcast receiver, and the RadioState key-value store. The service test passes a
 * raw message intent and reads the posted notification's title and text. The receiver test
 * registers the receiver with its own filter and sends a matching broadcast and a non-matching
 * one. The RadioState test puts and reads values and expects an empty key to be rejected.
 */
package com.evrelor.bravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evrelor.bravo.radio.RadioState;
import com.evrelor.bravo.radio.SongChangedReceiver;
import com.evrelor.bravo.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Push messages, the song-changed broadcast and RadioState. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void aPushMessageShowsItsTitleAndBody() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // As the messaging host delivers a message to the app's messaging service.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", "Concert tonight")
                .putExtra("gcm.n.body", "Doors open at 8");
        // handleIntent processes the intent as a delivered message, and the notification extras
        // carry the title and body to show.
        service.handleIntent(message);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The assertions expect the notification under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Concert tonight", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Doors open at 8", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void songChangedReceiverHandsOnAuthorAndTitle() {
        List<String> received = new ArrayList<>();
        // The callback is a Kotlin function, so the Java lambda has to return Unit.
        SongChangedReceiver receiver = new SongChangedReceiver((author, title) -> {
            received.add(author + " / " + title);
            return kotlin.Unit.INSTANCE;
        });
        Context app = RuntimeEnvironment.getApplication();
        app.registerReceiver(receiver, receiver.getIntentFilter());
        app.sendBroadcast(new Intent("song-changed-command")
                .putExtra("extra-song-author", "Abba").putExtra("extra-song-title", "Waterloo"));
        // This action is not in the receiver's filter, so its extra never reaches the callback.
        app.sendBroadcast(new Intent("other-command").putExtra("extra-song-author", "x"));
        // Registered receivers run on the main looper, so it is idled before reading what arrived.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("Abba / Waterloo"), received);
    }

    @Test
    public void radioStateKeepsValuesAndRejectsAnEmptyKey() {
        RadioState.INSTANCE.put("key_test", 3);
        assertEquals(3, RadioState.INSTANCE.get("key_test"));
        // A key that was never put reads as null.
        assertNull(RadioState.INSTANCE.get("key_unknown"));
        // An empty key is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> RadioState.INSTANCE.put("", 1));
    }
}
