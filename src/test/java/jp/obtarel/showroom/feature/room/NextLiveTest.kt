package jp.obtarel.showroom.feature.room

import login.RoomCase
import login.all
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The next live: a viewer entering a room that is off air sees in the footer when the
 * room's owner goes on air next, as the room's next_live answers.
 */
class NextLiveTest : RoomCase() {
    @Test
    fun anOffAirRoomsFooterTellsOfItsNextLive() {
        server.state.rooms.getValue(103).nextLiveAt = 1_900_000_000
        val screen = enterRoom(103, "carol")
        val footer = screen.roomFragment!!.requireView().all().filterIsInstance<ViewerFooterViewBase>().single()
        idleMainFor { footer.next_live.text.isNotEmpty() }
        assertEquals(screen.getString(jp.obtarel.showroom.R.string.next_live, java.text.SimpleDateFormat("M/d HH:mm", java.util.Locale.US).format(java.util.Date(1_900_000_000_000))), footer.next_live.text.toString())
    }
}
