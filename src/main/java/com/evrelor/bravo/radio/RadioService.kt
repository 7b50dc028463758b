/*
 * Runs radio playback as a foreground service that holds two ExoPlayer instances, a live one and a
 * channels one, and shows their state in a single media notification. Clients bind through
 * RadioBinder and use the service instance and its players directly. The notification's play or
 * pause action comes back through onStartCommand and acts on selectedExoPlayer, which is whichever
 * player last started playing. Each player's listener keeps that player's latest metadata, splits
 * ICY stream titles into author and song, writes them to RadioState and reposts the notification.
 * onCreate must build the players before the notification, because the notification reads their
 * playing state, and must build the notification before going foreground.
 */
package com.evrelor.bravo.radio

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.util.Util
import com.evrelor.bravo.R
import com.evrelor.bravo.activities.MainActivity
import com.evrelor.bravo.radio.RadioState.KEY_STRING_AUTHOR_NAME
import com.evrelor.bravo.radio.RadioState.KEY_STRING_SONG_NAME
import okhttp3.Cache
import okhttp3.OkHttpClient

class RadioService : Service(), AudioManager.OnAudioFocusChangeListener {

    /**
     * Returned from every bind, so all clients share this one binder and reach the same service
     * instance.
     */
    private val mRadioBinder = RadioBinder()
    private lateinit var mAudioManager: AudioManager
    /**
     * Stream volume to restore after a duck; read in onCreate and read again each time ducking
     * starts.
     */
    private var mStreamVolume = 0
    /**
     * True only between a duck and the next focus gain, so each duck leads to at most one volume
     * restore.
     */
    private var isDucked = false
    private var isServiceAlive = false
    private lateinit var mNotificationBuilder: NotificationCompat.Builder
    private lateinit var mNotificationManager: NotificationManager
    lateinit var liveExoPlayer: ExoPlayer
    /**
     * Latest metadata from each player's listener; stays null until that player reports some.
     */
    var liveMetadata: Metadata? = null
    lateinit var channelsExoPlayer: ExoPlayer
    var channelsMetadata: Metadata? = null
    /**
     * Player that the notification's PLAY and PAUSE act on. It starts as liveExoPlayer, moves to
     * whichever player begins playing, and is null after onDestroy.
     */
    var selectedExoPlayer: ExoPlayer? = null

    private fun startForeground() {
        try{
            // If going foreground throws, one more attempt runs on a background thread after 2000
            // ms; a second failure is ignored.
            startForeground(NOTIFICATION_ID, mNotificationBuilder.build())
        }catch(e: Exception){
            // Retry once after a short delay
            Thread{
                try {
                    Thread.sleep(2000)

                    startForeground(NOTIFICATION_ID, mNotificationBuilder.build())
                } catch (e: Exception) {
                }
            }.start()
        }

    }

    override fun onCreate() {
        super.onCreate()
        isServiceAlive = true
        // Players come first because initializeNotification reads their isPlaying to choose
        // between the play and pause actions.
        initializeExoPlayer()
        initializeNotification()
        mAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Needs mNotificationBuilder, so it must follow initializeNotification.
        startForeground()
        // Listeners are attached only once the notification exists, because their callbacks
        // rebuild and repost it.
        liveExoPlayer.addListener(liveListener)
        channelsExoPlayer.addListener(channelsListener)
        requestFocus()
    }


    override fun onDestroy() {
        super.onDestroy()
        isServiceAlive = false
        mNotificationManager.cancel(NOTIFICATION_ID)
        liveExoPlayer.removeListener(liveListener)
        channelsExoPlayer.removeListener(channelsListener)
        liveExoPlayer.release()
        channelsExoPlayer.release()
        selectedExoPlayer = null
        abandonFocus()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Stops both players when the app's task is removed, then asks the service to stop.
        liveExoPlayer.stop()
        channelsExoPlayer.stop()
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The elvis binds tighter than ==, so the comparison uses the action or its fallback. A
        // null intent, as on a sticky restart, or an unknown action matches neither branch. If
        // selectedExoPlayer is null, both branches do nothing.
        if (intent?.action ?: "" == "ACTION_PLAY") {
            selectedExoPlayer?.play()
        } else if (intent?.action ?: "" == "ACTION_PAUSE"){
            selectedExoPlayer?.pause()
        }
        return START_STICKY
    }

    private fun initializeNotification() {


        val activityIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        // Tapping the notification body brings MainActivity forward, and CLEAR_TOP with SINGLE_TOP
        // reuse an existing instance.
        val activityPendingIntent = PendingIntent.getActivity(
            this, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE
        )

        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O on; older versions ignore the channel
        // ID.
        val notificationChannelId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) buildNotificationChannel() else ""
        mNotificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0)
            )
            .setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.drawable.splash_icon)
            .setColor(ContextCompat.getColor(this, R.color.purple_700))
            .setOngoing(true)

        mNotificationBuilder.clearActions()

        // PLAY shows only when neither player is playing, otherwise PAUSE. updateNotificationState
        // repeats this choice, and the action strings must match the ones onStartCommand compares.
        if(!channelsExoPlayer.isPlaying && !liveExoPlayer.isPlaying) {
            // From O on, getForegroundService is used, which requires the service to call
            // startForeground; onCreate does this.
            val playIntent = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PendingIntent.getForegroundService(this, 0, Intent("ACTION_PLAY").setPackage(packageName), PendingIntent.FLAG_IMMUTABLE) else  PendingIntent.getService(this, 0, Intent("ACTION_PLAY").setPackage(packageName), 0)
            mNotificationBuilder.addAction(R.drawable.ic_play, "PLAY", playIntent)
        }
        else {
            val pauseIntent = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PendingIntent.getForegroundService(this, 0, Intent("ACTION_PAUSE").setPackage(packageName), PendingIntent.FLAG_IMMUTABLE) else  PendingIntent.getService(this, 0, Intent("ACTION_PAUSE").setPackage(packageName), 0)
            mNotificationBuilder.addAction(R.drawable.ic_pause, "PAUSE", pauseIntent)
        }

        mNotificationBuilder.setContentIntent(activityPendingIntent)

    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildNotificationChannel(): String {
        val channelId = "Bravo_Notifications"
        val channelName = "Bravo_Notification_Channel"
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.description = channelName
        // The channel is silenced: no vibration and no sound.
        channel.enableVibration(false)
        channel.setSound(null, null)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        mNotificationManager.createNotificationChannel(channel)
        return channelId
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun initializeExoPlayer() {
        liveExoPlayer =  ExoPlayer.Builder(this).build()
        channelsExoPlayer =  ExoPlayer.Builder(this).build()
        // The live player is the default target of the notification actions until the channels
        // player starts.
        selectedExoPlayer = liveExoPlayer
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun provideMediaSource(streamUrl: String): ProgressiveMediaSource {
        val streamUri = Uri.parse(streamUrl)
        return provideDefaultDataSource(streamUri)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun provideDefaultDataSource(streamUri: Uri): ProgressiveMediaSource {
        // Each call builds a new OkHttp client with its own cache of 1024 * 1024 * 10 = 10,485,760
        // bytes in the app's cache directory.
        val cache = Cache(application.cacheDir, 1024 * 1024 * 10L)
        val okHttpClient = OkHttpClient.Builder()
            .cache(cache)
            .build()

        val factory = OkHttpDataSourceFactory(
            okHttpClient,
            Util.getUserAgent(application, getString(R.string.app_name)),
            null
        )

        val extractorsFactory = DefaultExtractorsFactory()
        val mediaItem = MediaItem.Builder().setUri(streamUri).build()

        // The stream is read as one continuous progressive source, and the default extractors
        // detect its format.
        return ProgressiveMediaSource.Factory(factory, extractorsFactory)
            .createMediaSource(mediaItem)
    }


    private fun handleIcyMetadata(metadata: Metadata) {
        // Only the first entry is used, and only when it is an IcyInfo; other metadata is ignored.
        if (metadata.length() == 0) {
            return
        }
        val metadataElement = metadata[0]
        if (metadataElement is IcyInfo) {
            try {
                // Stream title is expected as "Author - Title"
                val iceCastTitle = metadataElement.title
                // "Artist - Song" gives author Artist and title Song. "A - B - C" gives A and B,
                // and the rest is dropped. A null title gives two empty strings. A title without "
                // - " splits into one element, so index 1 throws and the catch shows the whole
                // title with an empty author.
                val authorAndTitle = iceCastTitle?.split(" - ") ?: listOf("", "")
                val author = authorAndTitle[0]
                val title = authorAndTitle[1]
                val oldAuthor = RadioState.get(KEY_STRING_AUTHOR_NAME)
                val oldTitle = RadioState.get(KEY_STRING_SONG_NAME)
                // Refreshes when the author or the title differs from the stored values, so a new
                // song by the same author shows too.
                if (author != oldAuthor || title != oldTitle) {
                    updateNotificationData(author, title)
                }
            } catch (e: Exception) {
                updateNotificationData("", metadataElement.title)
            }
        }
    }

    fun updateNotificationData(author: String?, title: String?) {
        // Stored in RadioState even before the notification is built, with null saved as an empty
        // string; the guard below skips only the notification update.
        RadioState.put(KEY_STRING_AUTHOR_NAME, author ?: "")
        RadioState.put(KEY_STRING_SONG_NAME, title ?: "")

        if(!::mNotificationBuilder.isInitialized || !::mNotificationManager.isInitialized) return
        // The song goes on the title line and the author on the text line, replacing the app name
        // set at creation.
        mNotificationBuilder.setContentTitle(title)
        mNotificationBuilder.setContentText(author)
        updateNotificationState()
    }

    /**
     * Rebuilds the single action for the current playing state and reposts the notification under
     * NOTIFICATION_ID, which replaces the foreground notification. Requires the builder and
     * manager to be initialised.
     */
    private fun updateNotificationState(){
        mNotificationBuilder.clearActions()

        if(!channelsExoPlayer.isPlaying && !liveExoPlayer.isPlaying) {
            val playIntent = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PendingIntent.getForegroundService(this, 0, Intent("ACTION_PLAY").setPackage(packageName), PendingIntent.FLAG_IMMUTABLE) else  PendingIntent.getService(this, 0, Intent("ACTION_PLAY").setPackage(packageName), 0)
            mNotificationBuilder.addAction(R.drawable.ic_play, "PLAY", playIntent)
        }
        else {
            val pauseIntent = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PendingIntent.getForegroundService(this, 0, Intent("ACTION_PAUSE").setPackage(packageName), PendingIntent.FLAG_IMMUTABLE) else  PendingIntent.getService(this, 0, Intent("ACTION_PAUSE").setPackage(packageName), 0)
            mNotificationBuilder.addAction(R.drawable.ic_pause, "PAUSE", pauseIntent)
        }

        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build())
    }

    private val liveListener = object: Player.Listener {
        override fun onMetadata(metadata: Metadata) {
            liveMetadata = metadata
            handleIcyMetadata(metadata)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Only a start changes the selection, so after a pause the notification's PLAY resumes
            // the player that played last.
            if(isPlaying) selectedExoPlayer = liveExoPlayer
            updateNotificationState()

        }
    }


    private val channelsListener = object: Player.Listener {
        override fun onMetadata(metadata: Metadata) {
            // Both listeners write the same RadioState keys, so the player that reports metadata
            // last sets the author and title shown.
            channelsMetadata = metadata
            handleIcyMetadata(metadata)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if(isPlaying) selectedExoPlayer = channelsExoPlayer
            updateNotificationState()

        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // For example, at volume 9 the volume is stored, dropped to 1, and set back to 9 on
            // the next AUDIOFOCUS_GAIN.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Remember the current volume and duck to the minimum
                mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                isDucked = true
                mAudioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    1,
                    AudioManager.FLAG_PLAY_SOUND
                )
            }

            // Restores the ducked volume only after a duck, so a volume that the user set since
            // stays. Other focus changes are not handled.
            AudioManager.AUDIOFOCUS_GAIN -> if (isDucked) {
                isDucked = false
                mAudioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    mStreamVolume,
                    AudioManager.FLAG_PLAY_SOUND
                )
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return mRadioBinder
    }

    /**
     * Lets clients in the same process get the service object itself and call its public members
     * and players directly.
     */
    inner class RadioBinder : Binder() {
        val serviceInstance: RadioService
            get() = this@RadioService
    }

    private fun requestFocus() {
        mAudioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    private fun abandonFocus() {
        mAudioManager.abandonAudioFocus(this)
    }

    fun isPlaying(): Boolean{
        // True when either player is playing, which is the same condition that makes the
        // notification show PAUSE.
        return liveExoPlayer.isPlaying || channelsExoPlayer.isPlaying
    }

    companion object {
        /**
         * One ID shared by startForeground, notify and cancel, so each update replaces the
         * foreground notification.
         */
        private const val NOTIFICATION_ID = 1989
        /**
         * Explicit intent for starting or binding this service.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, RadioService::class.java)
        }
    }
}
