/*
 * Shows each incoming push message that carries a notification payload as a system notification.
 * On API 26 and above it first registers a channel and then builds the notification against it.
 * Below that it builds without a channel and uses a different small icon. Every message is posted
 * under the same notification id.
 */
package com.evrelor.bravo.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evrelor.bravo.R

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived( message: RemoteMessage) {
        super.onMessageReceived(message)
        // A data-only message carries no notification payload, so it shows nothing.
        if (message.notification == null) return
        // Either field may be null and is passed to the builder unchanged.
        val title: String? = message.notification?.title
        val body: String? = message.notification?.body

        // API level >= 26
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel and the builder share this id, so the notification is posted on the
            // channel registered below.
            val channelId = "channel_01"
            val mBuilder = NotificationCompat.Builder(this, channelId)
            val notificationChannel: NotificationChannel
            val notificationManager =
               getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val importance = NotificationManager.IMPORTANCE_DEFAULT

            // Registering a channel id that already exists keeps the importance and behaviour it
            // was first created with, so later changes to these settings do not reach existing
            // installs.
            notificationChannel =
                NotificationChannel(channelId, "Bravo notifikacija", importance)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
            notificationChannel.enableLights(true)
            notificationChannel.setBypassDnd(true)
            notificationChannel.setShowBadge(false)
            notificationChannel.enableVibration(false)
            notificationChannel.description = "Bravo! notifikacija"
            notificationManager.createNotificationChannel(notificationChannel)

            mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setChannelId(channelId) // Channel ID
                .setVisibility(Notification.VISIBILITY_PUBLIC)

            val notification = mBuilder.build()

            // The fixed id 1 means each new message replaces the one still shown.
            notificationManager.notify(1, notification)


        } else {

            val notificationManager =
               getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // This builder form takes no channel id, which works here because channels do not
            // exist below API 26.
            val notificationBuilder = NotificationCompat.Builder(this)
                .setSmallIcon( R.drawable.splash_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)

            val notification = notificationBuilder.build()

            notificationManager.notify(1, notification)

        }
    }
}
