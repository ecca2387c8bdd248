package app.room.viewmodel

import app.remote.ViewerPresenceNetworkDataSource
import app.repository.ViewerPresenceRepositoryImpl
import app.util3.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import login.RoomCase
import login.StandInAccount
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Viewer presence: the room's heartbeat goes through ViewerCountViewModel to the
 * stand-in, whose answer is the live's viewer count, which the room shows; a heartbeat for a live
 * that has ended keeps the last count.
 */
class ViewerCountViewModelTest : RoomCase() {

    @Test
    fun theRoomReportsItsViewerAndShowsTheLivesCount() {
        val room = server.state.rooms.getValue(101)
        room.viewers += listOf(1, 2)
        val count = enterRoom(101, "carol").roomFragment!!.binding!!.included.countText
        idleMainFor { count.text.toString() == ToastHelper.formatCount(3) }
        assertEquals(setOf(1, 2, 3), room.viewers)
    }

    @Test
    fun aHeartbeatForALiveThatHasEndedKeepsTheLastCount() = runBlocking {
        val app = StandInAccount(server)
        app.login.loginWithId("carol", "carol-pass", "")
        val presence = ViewerPresenceRepositoryImpl(ViewerPresenceNetworkDataSource(app.api, app.mapper, Dispatchers.IO))
        val room = server.state.rooms.getValue(101)
        presence.sendHeartbeat(room.liveId.toLong())
        presence.sendHeartbeat(999_999L)
        assertEquals(room.viewers.size, presence.getViewerCount().first())
    }
}
