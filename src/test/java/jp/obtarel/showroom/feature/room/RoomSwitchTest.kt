package jp.obtarel.showroom.feature.room

import app.navigation2.PopUpToOption
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.navigation.Destination
import login.RoomCase
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * Switching rooms: a room opened from inside a room takes its place on the same screen once
 * the effect engine has left the old one, loads its own live and profile, and remembers the room left;
 * back returns to that room on the same screen. A switch goes on though the server can't answer the new room's
 * live info at the moment.
 */
class RoomSwitchTest : RoomCase() {

    @Test
    fun aRoomOpenedInARoomLoadsInItsPlaceAndBackReturns() {
        val screen = enterRoom(101)
        val main = screen.requireActivity() as MainActivity
        // the screen switches only once its room plays
        idleMainFor { screen.roomFragment!!.isPlayerReady() }
        main.navigator.navigate(main, Destination.Room(102), PopUpToOption.NoPopUp)
        // the engine's GL thread answers the leave by itself (its JNI is a no-op here): the room re-enters
        idleMainFor { screen.roomFragment?.liveInfo?.room_id == 102 && screen.liveViewModel.liveDataStore.profile?.room_id == 102 }
        assertEquals("Carol's talk corner", screen.liveViewModel.liveDataStore.profile?.main_name)
        assertEquals(101, app.room.ui.ShowRoomSingleton.getInstance(main).peekTop().roomId)

        idleMainFor { screen.roomFragment!!.isPlayerReady() }
        main.onBackPressedDispatcher.onBackPressed()
        idleMainFor { screen.roomFragment?.roomId == 101 && screen.roomFragment?.liveInfo?.room_id == 101 && screen.roomFragment!!.isPlayerReady() }
        assertEquals(true, screen.isResumed)
        assertFalse(app.room.ui.ShowRoomSingleton.getInstance(main).hasRooms())
    }

    @Test
    fun aSwitchGoesOnWhenTheNewRoomsLiveInfoCantBeHad() {
        val screen = enterRoom(101)
        val main = screen.requireActivity() as MainActivity
        idleMainFor { screen.roomFragment!!.isPlayerReady() }
        server.unanswered = "/api/live/live_info"
        main.navigator.navigate(main, Destination.Room(102), PopUpToOption.NoPopUp)
        // the new room binds the player again; it is ready once that is in
        idleMainFor { screen.roomFragment?.roomId == 102 && screen.roomFragment!!.isPlayerReady() }
    }
}
