package jp.obtarel.showroom

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import login.pointTheShellAt
import login.runMainUntil

/**
 * A showroom:/// link as a browser or a push hands it over: IntentReceiverActivity_ (the manifest's
 * VIEW filter) starts the legacy shell with the link, whose Router asks the stand-in for the room's
 * live_info and opens the room in MainActivity.
 */
class DeepLinkTest : StandInCase() {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val roomLink = "showroom:///room?room_id=101"

    @Before
    fun pointTheAppAtTheStandIn() {
        pointTheShellAt(server)
        // A device that has registered its push token before: the start does not ask FCM again.
        (context as App).userPref.SR_NOTIFICATION_TOKEN().put("registered")
    }

    @Test
    fun roomLinkThroughIntentReceiverReachesTheRoomRoute() {
        val receiver = Robolectric.buildActivity(IntentReceiverActivity_::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(roomLink))).setup().get()
        val shell = shadowOf(receiver).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, shell.component?.className)
        assertEquals(roomLink, shell.getStringExtra("url"))

        val shellController = Robolectric.buildActivity(NavigationActivity::class.java, shell).setup()
        val navigation = shellController.get()
        var room: Intent? = null
        runMainUntil {
            room = room ?: shadowOf(navigation).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
            room != null
        }
        assertEquals(roomLink, room?.dataString)

        // A bring-to-front link opens no screen.
        val bringFront = Robolectric.buildActivity(IntentReceiverActivity_::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("showroom:///bring_front"))).setup().get()
        assertNull(shadowOf(bringFront).nextStartedActivity)
        shellController.destroy() // off the process-wide event bus
    }
}
