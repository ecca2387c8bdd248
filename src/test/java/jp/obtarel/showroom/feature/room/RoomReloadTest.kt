package jp.obtarel.showroom.feature.room

import android.os.Looper
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import kotlinx.coroutines.runBlocking
import login.RoomCase
import login.StandInAccount
import login.idleMainFor
import login.idleMainRepeating
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The room's poll (every 30 s) takes the room's profile anew: a room that went off air since the
 * room loaded signals a reload, and the room loads its live info again, its timeline anew from the
 * reload's comment log; a room that went on air brings the comments of its new live.
 */
class RoomReloadTest : RoomCase() {
    @Test
    fun aPollThatFindsTheRoomOffAirReloadsIt() {
        val alice = StandInAccount(server)
        runBlocking { alice.login.loginWithId("alice", "alice-pass", "") }
        runBlocking { alice.api.postLiveComment(server.state.rooms.getValue(101).liveId, "hi", 0) }
        val screen = enterRoom()
        val room = screen.roomFragment!!
        idleMainFor { screen.timelineManager.getCommentCount() == 1 }
        val firstLog = room.batchUseCase.commentLog.value

        server.state.rooms.getValue(101).liveId = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        idleMainFor { room.liveInfo?.live_status == LiveInfo.LIVE_STATUS_OFF_AIR && room.batchUseCase.commentLog.value !== firstLog }
        assertEquals(1, screen.timelineManager.getCommentCount())
    }

    @Test
    fun aPollThatFindsTheRoomOnAirBringsTheCommentsOfItsLive() {
        val carol = StandInAccount(server)
        runBlocking { carol.login.loginWithId("carol", "carol-pass", "") }
        val screen = enterRoom(103)
        val room = screen.roomFragment!!
        // alice goes on air in her room 103 while carol is in it
        val alices = server.state.rooms.getValue(103)
        server.state.startLive(alices)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        idleMainFor { room.liveInfo?.live_id == alices.liveId }
        idleMainRepeating(500, { runBlocking { carol.api.postLiveComment(alices.liveId, "good evening", 0) } }) { screen.timelineManager.getCommentCount() > 0 }
        assertEquals("good evening", screen.timelineManager.getFirstComment()?.comment)
    }
}
