/*
 * Drives the start-broadcast path through two Robolectric activities. The navigation shell
 * dispatches a broadcast for room 103, and the test reads the intent that the shell started. It
 * builds the share screen from that same intent, clicks skip, and checks the next activity the
 * share screen starts. Both controllers are torn down at the end in pause, stop, destroy order.
 */
package jp.obtarel.showroom.feature.broadcast_share

import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.helper.DispatchHelper_
import login.StandInCase
import login.shellAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The older start of a live (showroom:///start_broadcast?room_id): the share-photo screen
 * opens for the room, and skipping the photo enters the owner's room.
 */
class BroadcastShareTest : StandInCase() {
    private val app = shellAccount(server)

    @Test
    fun skippingThePhotoEntersTheRoom() {
        val shell = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        DispatchHelper_.getInstance_(shell.get()).dispatchBroadcast(shell.get(), mapOf("room_id" to "103"))
        val intent = shadowOf(shell.get()).nextStartedActivity
        assertEquals(BroadcastShareActivity_::class.java.name, intent.component!!.className)

        // The share screen is built only from the shell's intent, so room_id 103 reaches it
        // through that intent alone.
        val share = Robolectric.buildActivity(BroadcastShareActivity_::class.java, intent).setup()
        share.get().skipButton.performClick()
        val room = shadowOf(share.get()).nextStartedActivity
        // Pairing the class name with the data URI makes one assertion report both when either
        // differs.
        assertEquals(MainActivity::class.java.name to "showroom:///room?room_id=103", room.component!!.className to room.data.toString())
        // The share screen closes itself once the room has started.
        assertTrue(share.get().isFinishing)
        share.pause().stop().destroy()
        shell.pause().stop().destroy()
    }
}
