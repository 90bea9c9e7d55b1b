/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a local
 * system notification. onMessageReceived filters the message, and showNotification builds a
 * high-importance channel, a notification and a tap action that launches SplashScreen through a
 * TaskStackBuilder. The notification is always posted with id 1, so each new message replaces the
 * one currently shown.
 */
package com.renrevia.rashtriyakantha

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data-only messages have a null notification part, so they are dropped here and nothing
        // is shown.
        if (remoteMessage.notification != null) {
            showNotification(remoteMessage.notification?.title, remoteMessage.notification?.body)
        }
    }

    private fun showNotification(title: String?, message: String?) {
        val channelId = "TNOCH01"
        val notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        //channel is required to show high priority message on O or above phone
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every message. Creating a channel whose id already exists leaves that
            // channel's importance as it was, so IMPORTANCE_HIGH only applies when the channel is
            // first created.
            val channel = NotificationChannel(
                channelId,
                "DailyNews",
                NotificationManager.IMPORTANCE_HIGH
            )
            // The builder below targets this channel id, and on O and above a notification on a
            // channel that does not exist is not shown.
            notificationManager.createNotificationChannel(channel)
        }
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // With setAutoCancel(false), tapping the notification opens the app but does not remove
        // the notification.
        val notificationBuilder =
            NotificationCompat.Builder(applicationContext, channelId)
                .setTicker("Notification Alert!")
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(false)
                .setSound(sound)

        //open the splash screen when the user taps the notification
        val intentMain = Intent(this@MyFirebaseMessagingService, SplashScreen::class.java)
        // The back stack holds only SplashScreen, so pressing back from it leaves the app.
        val backStackBuilder = TaskStackBuilder.create(applicationContext)
        backStackBuilder.addNextIntent(intentMain)
        val resultPendingIntent =
            backStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        notificationBuilder.setContentIntent(resultPendingIntent)

        //show notification
        notificationManager.notify(1, notificationBuilder.build())
    }
}
