// Stand-in for Firebase Cloud Messaging's service (not served here): no messages arrive unless the host calls onMessageReceived.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Only onMessageReceived is offered; the SDK's service also has onNewToken.
 */
abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
