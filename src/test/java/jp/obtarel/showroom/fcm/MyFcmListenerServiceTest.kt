package jp.obtarel.showroom.fcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.di2.AppHolder
import app.fcm.NotificationTokenRegistrar
import app.net.ServerConfig
import com.google.firebase.messaging.RemoteMessage
import jp.obtarel.showroom.IntentReceiverActivity_
import login.StandInCase
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Push messages through the app's FCM service, made and injected the way the app makes
 * it, and the app's token registrar against the local API stand-in.
 */
class MyFcmListenerServiceTest : StandInCase() {
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { (key, value) -> putString(key, value) } })

    /** A message with a title becomes a notification whose tap opens its URL in IntentReceiverActivity; a badge-only one for the room removes it. */
    @Test
    fun aMessageBecomesANotificationThatOpensItsUrlAndABadgeOnlyOneRemovesIt() {
        val service = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
        val url = "showroom:///room?room_id=101"
        service.onMessageReceived(message("title" to "Bob is live", "text" to "Come and watch", "url" to url, "room_id" to "101"))

        val notifications = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notification = notifications.getNotification(100000101)
        assertEquals("Bob is live", shadowOf(notification).contentTitle.toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(url, tap.dataString)
        val opener = service.packageManager.resolveActivity(Intent(tap).setPackage(service.packageName), 0)
        assertEquals(IntentReceiverActivity_::class.java.name, opener?.activityInfo?.name)

        service.onMessageReceived(message("badge" to "3", "url" to url, "room_id" to "101"))
        assertNull(notifications.getNotification(100000101))
    }

    /** A token is kept only once the server has taken it; an empty one clears it. */
    @Test
    fun aTokenIsStoredOnceTheServerTakesItAndAnEmptyOneClearsIt() {
        ServerConfig.overrideServer = ServerConfig.Server(Array(5) { server.baseUrl })
        val stored = AppHolder.app.userPref.SR_NOTIFICATION_TOKEN()
        NotificationTokenRegistrar.registerToken("token-1")
        runMainUntil { stored.get() == "token-1" }

        NotificationTokenRegistrar.registerToken("")
        assertEquals("", stored.get())
    }
}
