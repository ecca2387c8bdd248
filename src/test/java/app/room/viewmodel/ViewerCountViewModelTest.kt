package app.room.viewmodel

import app.net.ServerConfig
import app.remote.ViewerPresenceNetworkDataSource
import app.repository.ViewerPresenceRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer

/**
 * Viewer presence (job 38): the room's heartbeat goes through ViewerCountViewModel to the
 * stand-in, whose answer is the live's viewer count; a heartbeat for a live that has ended keeps
 * the last count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class ViewerCountViewModelTest {
    private val server = StandInServer().start()

    @After
    fun stop() {
        ServerConfig.overrideServer = null
        server.stop()
    }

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
