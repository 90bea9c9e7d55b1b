/*
 * Robolectric tests of the messaging service: a service built through its lifecycle receives a
 * RemoteMessage directly, and the notification manager's shadow shows what was posted and on which
 * channel.
 */
package com.renrevia.rashtriyakantha

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private fun receive(message: RemoteMessage): NotificationManager {
        // create() runs the service's onCreate before any message arrives, as the system would.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(message)
        return service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @Test
    fun notificationOpensSplashScreen() {
        val manager = receive(RemoteMessage(notification = RemoteMessage.Notification("Today's paper", "12 pages are out")))
        // On Android O and later a notification on a channel that was never created is not shown.
        assertNotNull(manager.getNotificationChannel("TNOCH01"))
        val posted = shadowOf(manager).allNotifications
        // Exactly one notification, so one message never posts twice.
        assertEquals(1, posted.size)
        val n = posted[0]
        assertEquals("TNOCH01", n.channelId)
        assertEquals("Today's paper", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("12 pages are out", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The tap target is read from the pending intent's saved intent and must name the splash
        // screen activity.
        assertEquals(SplashScreen::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun dataOnlyMessagePostsNothing() {
        // A message with data but no notification part posts nothing.
        val manager = receive(RemoteMessage(data = mapOf("paper" to "RashtriyaKantha")))
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }
}
