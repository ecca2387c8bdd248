package jp.obtarel.showroom.feature.room

import android.view.View
import app.collaboration.action.CollaborationAction2
import collaboration.menu.view.CollaborationRoomInfoFragment
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.RoomCase
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The room screen's observe jobs as RoomFragment starts them under ShowRoomFragment (MainActivity on
 * showroom:///room): a live info is applied once the room's regulation has come, and the room store's
 * effects reach the screen (the collaboration room info opens; watching the partner switches the room).
 */
class RoomObserveTest : RoomCase() {
    @Test
    fun theLiveInfoIsAppliedWithTheRoomsRegulation() {
        val onAir = server.state.rooms.getValue(101)
        onAir.regulation = RoomRegulation.RESTRICTED.value
        val room = enterRoom().roomFragment!!
        assertEquals(RoomRegulation.RESTRICTED, room.regulationViewModel.regulation.value)
        assertEquals(onAir.liveId, room.liveInfo!!.live_id)
    }

    @Test
    fun theStoresEffectsOpenTheRoomInfoAndSwitchToThePartnersRoom() {
        val screen = enterRoom()
        val room = screen.roomFragment!!
        room.callbackHost.leaveRoom()
        idleMainFor { room.childFragmentManager.findFragmentByTag("CollaborationRoomInfoFragment") is CollaborationRoomInfoFragment }
        room.callbackHost.dispatch(CollaborationAction2.WatchCollaborationPartnerRoom(102))
        idleMainFor { screen.roomId == 102 }
    }

    @Test
    fun aRoomInACollaborationShowsItsPartnerOnTheOverlay() {
        val owners = StandInAccount(server)
        runBlocking {
            owners.login.loginWithId("bob", "bob-pass", "")
            owners.api.inviteCollaborationRoom(102)
            owners.login.loginWithId("carol", "carol-pass", "")
            owners.api.acceptCollaborationInvite(owners.api.fetchCollaborationReceivedRooms(null, null).body()!!.single().inviteId)
        }
        val screen = enterRoom()
        idleMainFor { screen.collaborationOverlay.visibility == View.VISIBLE }
    }
}
