package jp.obtarel.showroom.feature.room

import android.content.ComponentName
import android.os.Bundle
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation2.PopUpToOption
import collaboration.RoomStores
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.navigation.Destination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.StandInAccount
import login.RoomCase
import login.click
import login.composeRoot
import login.idleMainFor
import login.startTheShell
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The room screen's observe jobs as RoomFragment starts them under ShowRoomFragment (MainActivity on
 * showroom:///room): a live info is applied once the room's regulation has come; a viewer entering a room in a
 * collaboration is shown the other room as its partner from the first loads on, and a tap on the overlay's partner opens
 * her room info, whose Room enter switches to her room.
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
    fun thePartnersNameOnTheOverlayOpensHerRoomInfoWhoseRoomEnterSwitchesToHerRoom() {
        RoomStores(StandInAccount(server)).partners()
        val screen = enterRoom(user = "alice")
        fun overlay() = screen.collaborationOverlay.composeRoot()?.tree().orEmpty()
        idleMainFor { screen.roomFragment!!.isPlayerReady() && overlay().any { "Carol's talk corner" in it.texts() } }
        overlay().first { SemanticsActions.OnClick in it.config && it.texts() == listOf("Carol's talk corner") }.click()
        fun sheet() = (screen.roomFragment!!.childFragmentManager.findFragmentByTag("CollaborationRoomInfoFragment") as? DialogFragment)
            ?.dialog?.window?.decorView?.composeRoot()?.tree().orEmpty()
        val enter = screen.getString(R.string.L_ROOM_ENTER)
        idleMainFor { sheet().any { SemanticsActions.OnClick in it.config && it.texts() == listOf(enter) } }
        sheet().first { SemanticsActions.OnClick in it.config && it.texts() == listOf(enter) }.click()
        // carol's room plays, and from then on its partner shown is bob's room, the room left
        idleMainFor { screen.roomFragment?.liveInfo?.room_id == 102 }
        val shown = ArrayList<String>()
        idleMainFor { overlay().flatMap { it.texts() }.also { shown += it }.contains("Bob's music room") }
        assertEquals(listOf("Bob's music room"), shown.distinct())
    }

    @Test
    fun aViewerEnteringARoomInACollaborationIsShownTheOtherRoomAsItsPartner() {
        RoomStores(StandInAccount(server)).partners()
        val main = startTheShell(server, user = "alice")
        // every partner that the room's store names, from the room's start on
        val named = ArrayList<String>()
        main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is RoomFragment) CoroutineScope(Dispatchers.Unconfined).launch { f.callbackHost.state.collect { it.common?.uiState?.roomInfo?.let { info -> named += info.roomName } } }
            }
        }, true)
        shadowOf(main.application).setComponentNameAndServiceForBindService(ComponentName(main, MediaPlayerService_::class.java), player.onBind(null))
        main.navigator.navigate(main, Destination.Room(101), PopUpToOption.NoPopUp)
        val screen = roomOnceLaunched(main)
        idleMainFor { "Carol's talk corner" in screen.collaborationOverlay.composeRoot()?.texts().orEmpty() }
        assertEquals(listOf("Carol's talk corner"), named.distinct())
    }
}
