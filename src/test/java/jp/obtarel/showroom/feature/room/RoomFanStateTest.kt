/*
 * Checks that room 101's active-fan state, loaded by the room's poll into JallaTecViewModel,
 * reaches the user card as a serialized argument. Another account comments first, so the poll
 * reports one fan.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelProvider
import app.room.viewmodel.JallaTecViewModel
import app.room.viewmodel.UserPopupViewModel
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import kotlinx.coroutines.runBlocking
import login.RoomCase
import login.StandInAccount
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The room's active fans while watching: the room's poll brings the room's fan state, which the
 * user card opened from the room then carries (its fan-level icons).
 */
class RoomFanStateTest : RoomCase() {
    @Test
    fun theRoomsPollBringsItsFanStateToTheUserCard() {
        val alice = StandInAccount(server)
        runBlocking {
            alice.login.loginWithId("alice", "alice-pass", "")
            alice.api.postLiveComment(server.state.rooms.getValue(101).liveId, "hi", 0)
        }
        val screen = enterRoom(101, "carol")
        val fans = ViewModelProvider(screen)[JallaTecViewModel::class.java]
        // The poll answers asynchronously, so the test waits for room to be filled before reading
        // its count.
        idleMainFor { fans.room != null }
        assertEquals(1, fans.room!!.totalUserCount)

        UserPopupViewModel.show(screen.requireActivity(), 1, 101, false)
        // The card opens asynchronously in the screen's child fragment manager and can only be
        // read once it is found there.
        idleMainFor { screen.childFragmentManager.findFragmentByTag("RoomProfileDialogFragment") != null }
        val card = screen.childFragmentManager.findFragmentByTag("RoomProfileDialogFragment")!!
        // getSerializable(String) is deprecated on newer platforms; this reads the fan room the
        // card was handed.
        @Suppress("DEPRECATION")
        assertEquals("${server.baseUrl}img/active_fan/level/", (card.requireArguments().getSerializable("arg_active_fan_room") as JallaTecRoom).levelImageBaseUrl)
    }
}
