package feature.profile

import androidx.lifecycle.SavedStateHandle
import app.follow.FollowUseCaseImpl
import app.remote.JallaTecNetworkDataSource
import app.remote.MissionNetworkDataSource
import app.remote.RoomNetworkDataSource
import app.repository.BlockRoomRepositoryImpl
import app.repository.JallaTecRepositoryImpl
import app.repository.MissionRepositoryImpl
import app.room.FollowViewModel
import jp.obtarel.showroom.pref.Pref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.IdLoginUseCaseImpl
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import profile.compose.Empty
import profile.compose.Loaded

/** The room profile page: its view model loads the room's profile from the server and follows the room. */
class RoomProfileViewModelTest : StandInCase() {
    private val app = StandInAccount(server)
    private val rooms = RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO)

    /**
     * Builds one Pref, which backs both the mission repository and the block repository. The
     * follow use case is wired with the same userHelper and data source the view model uses.
     */
    private fun profileOf(roomId: Int): RoomProfileViewModel {
        val pref = Pref(app.context, app.mapper)
        val missions = MissionRepositoryImpl(MissionNetworkDataSource(app.mapper, app.api, Dispatchers.IO), Dispatchers.Default, pref)
        return RoomProfileViewModel(
            SavedStateHandle(mapOf("arg_room_id" to roomId)), rooms, JallaTecRepositoryImpl(JallaTecNetworkDataSource(app.api, app.mapper)),
            FollowUseCaseImpl(FollowViewModel(), app.userHelper, rooms, missions), app.userHelper, BlockRoomRepositoryImpl(pref, Dispatchers.IO)
        )
    }

    @Test
    fun theRoomsProfileLoadsAndFollowingItReachesTheServer() {
        // the app's log-in, which also tells UserHelper who is logged in (a follow needs that)
        runBlocking { runCatching { IdLoginUseCaseImpl(app.login, app.userHelper)("alice", "alice-pass", null) } }
        val vm = profileOf(101)
        // All three conditions must hold before the metrics are read. A Loaded state alone could
        // carry no profile, or metrics for another room.
        app.awaitMain { vm.state.value is Loaded && vm.roomProfile != null && vm.state.value.metrics.roomId == 101 }
        val room = vm.state.value.metrics
        assertEquals("Bob's music room", room.roomName)
        assertEquals(101, room.roomId)
        assertTrue(room.isOnLive)
        // Alice neither follows room 101 nor owns it, which makes the toggle below a follow and
        // not an unfollow.
        assertFalse(room.isFollowed)
        assertFalse(room.isOwnRoom)
        assertEquals("Bob's music room", vm.roomProfile!!.main_name)

        vm.followToggle()
        app.awaitMain { vm.state.value.metrics.isFollowed }
        // The follow reaches the server. Only alice, user 1, is in the room's followers.
        assertEquals(setOf(1), server.state.rooms.getValue(101).followers)
        // following turns both notifications on in the profile the settings screen opens with
        assertTrue(vm.roomProfile!!.push_send_status.onLive && vm.roomProfile!!.push_send_status.seltaNix)
    }

    @Test
    fun anUnknownRoomLeavesTheSheetEmpty() {
        val vm = profileOf(999)
        app.awaitMain { vm.state.value is Empty }
        assertEquals(null, vm.roomProfile)
    }
}
