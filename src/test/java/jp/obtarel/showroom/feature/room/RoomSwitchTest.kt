package jp.obtarel.showroom.feature.room

import app.navigation2.PopUpToOption
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.PlatformFunctions
import jp.obtarel.showroom.navigation.Destination
import login.RoomCase
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Switching rooms (job 22): a room opened from inside a room takes its place on the same screen once
 * the effect engine has left the old one, loads its own live and profile, and remembers the room left.
 */
class RoomSwitchTest : RoomCase() {

    @Test
    fun aRoomOpenedInARoomLoadsInItsPlace() {
        val screen = enterRoom(101)
        val main = screen.requireActivity() as MainActivity
        // the screen switches only once its room plays
        idleMainFor { screen.roomFragment!!.isPlayerReady() }
        main.navigator.navigate(main, Destination.Room(102), PopUpToOption.NoPopUp)
        idleMainFor { screen.roomId == 102 && screen.roomFragment?.roomId == 102 }
        // the engine's answer to leaving the room, which its GL thread sends on a device
        PlatformFunctions.onDidLeaveRoom()
        idleMainFor { screen.roomFragment?.liveInfo?.room_id == 102 && screen.liveViewModel.liveDataStore.profile?.room_id == 102 }
        assertEquals("Carol's talk corner", screen.liveViewModel.liveDataStore.profile?.main_name)
        assertEquals(101, app.room.ui.ShowRoomSingleton.getInstance(main).peekTop().roomId)
    }
}
