package jp.obtarel.showroom.feature.room

import app.room.ui.RoomPrefBinder
import jp.obtarel.showroom.pref.StreamingPref
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The room's stream (job 23): RoomFragment, given the API and the quality pref as its injector
 * binds them, asks the stand-in for the room's streaming URLs and keeps the one the saved
 * quality picks for the player service; a room that is off air yields none.
 */
@OptIn(DelicateCoroutinesApi::class)
class RoomStreamTest : StandInCase() {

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
