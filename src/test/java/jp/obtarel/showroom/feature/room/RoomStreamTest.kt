package jp.obtarel.showroom.feature.room

import app.net.ServerConfig
import app.room.ui.RoomPrefBinder
import jp.obtarel.showroom.pref.StreamingPref
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import login.StandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer

/**
 * The room's stream (job 23): RoomFragment, given the API and the quality pref as its injector
 * binds them, asks the stand-in for the room's streaming URLs and keeps the one the saved
 * quality picks for the player service; a room that is off air yields none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
@OptIn(DelicateCoroutinesApi::class)
class RoomStreamTest {
    private val server = StandInServer().start()

    @After
    fun stop() {
        ServerConfig.overrideServer = null
        server.stop()
    }

    private fun streamOf(app: StandInAccount, roomId: Int): String? {
        val room = RoomFragment.builder().roomId(roomId).build()
        RoomPrefBinder.bindShowroomApi(room, app.api)
        RoomPrefBinder.bindStreamingPref(room, StreamingPref(app.context))
        val request = GlobalScope.async(Dispatchers.IO) { room.requestStreamingUrl() }
        app.awaitMain { request.isCompleted }
        return room.currentMediaUrl()
    }

    @Test
    fun anOnAirRoomsStreamUrlIsPickedAndAnOffAirRoomHasNone() {
        val app = StandInAccount(server)
        val live = server.state.rooms.getValue(101).liveId
        assertEquals("${server.baseUrl}live/$live/index.m3u8", streamOf(app, 101))
        assertNull(streamOf(app, 103))
    }
}
