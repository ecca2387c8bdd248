package jp.obtarel.showroom.feature.room

import android.content.ComponentName
import android.view.View
import androidx.fragment.app.Fragment
import app.collaboration.action.CollaborationAction2
import collaboration.menu.view.CollaborationRoomInfoFragment
import jp.obtarel.showroom.PlatformFunctions
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.RoomCase
import login.idleMainFor
import login.startTheShell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The room screen's observe jobs as RoomFragment starts them under ShowRoomFragment (MainActivity on
 * showroom:///room): a live info is applied once the room's regulation has come, and the room store's
 * effects reach the screen (the collaboration room info opens; watching the partner switches the room).
 */
class RoomObserveTest : RoomCase() {
    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    /** The viewer's room screen on [roomId], once its room has entered and applied the live info. */
    private fun enter(roomId: Int): ShowRoomFragment {
        val app = RuntimeEnvironment.getApplication()
        val player = Robolectric.buildService(MediaPlayerService_::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService_::class.java), player.onBind(null))
        val activity = startTheShell(server, "showroom:///room?room_id=$roomId")
        PlatformFunctions.onApplicationDidFinishLaunching()
        var screen: ShowRoomFragment? = null
        idleMainFor {
            screen = activity.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<ShowRoomFragment>().firstOrNull()
            screen?.roomFragment?.liveInfo != null
        }
        return screen!!
    }

    @After
    fun notLaunched() {
        PlatformFunctions.isApplicationDidFinishLaunching = false
    }

    @Test
    fun theLiveInfoIsAppliedWithTheRoomsRegulation() {
        val onAir = server.state.rooms.getValue(101)
        onAir.regulation = RoomRegulation.RESTRICTED.value
        val room = enter(101).roomFragment!!
        assertEquals(RoomRegulation.RESTRICTED, room.regulationViewModel.regulation.value)
        assertEquals(onAir.liveId, room.liveInfo!!.live_id)
    }

    @Test
    fun theStoresEffectsOpenTheRoomInfoAndSwitchToThePartnersRoom() {
        val screen = enter(101)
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
        val screen = enter(101)
        idleMainFor { screen.collaborationOverlay.visibility == View.VISIBLE }
    }
}
