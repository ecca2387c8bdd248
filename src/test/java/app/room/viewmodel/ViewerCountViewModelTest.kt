package app.room.viewmodel

import app.remote.ViewerPresenceNetworkDataSource
import app.repository.ViewerPresenceRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Viewer presence (job 38): the room's heartbeat goes through ViewerCountViewModel to the
 * stand-in, whose answer is the live's viewer count; a heartbeat for a live that has ended keeps
 * the last count.
 */
class ViewerCountViewModelTest : StandInCase() {

    @Test
    fun heartbeatsCountTheLivesViewersAndAnEndedLiveKeepsTheLastCount() {
        val app = StandInAccount(server)
        runBlocking { app.login.loginWithId("carol", "carol-pass", "") }
        val model = ViewerCountViewModel(ViewerPresenceRepositoryImpl(ViewerPresenceNetworkDataSource(app.api, app.mapper, Dispatchers.IO)))
        val counts = mutableListOf<Int>()
        val watching = CoroutineScope(Dispatchers.Main).launch { model.viewerCount.collect { counts += it } }
        val room = server.state.rooms.getValue(101)
        val before = room.viewers.size

        model.sendHeartbeat(room.liveId.toLong())
        app.awaitMain { counts.lastOrNull() == before + 1 }

        model.sendHeartbeat(999_999L)
        // The failed heartbeat is only logged: give it time to come back, then check nothing moved.
        Thread.sleep(500)
        app.awaitMain { true }
        assertEquals(before + 1, model.viewerCount.value)
        watching.cancel()
    }
}
