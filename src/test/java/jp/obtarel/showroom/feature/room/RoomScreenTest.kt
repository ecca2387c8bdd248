package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.runBlocking
import login.RoomCase
import login.StandInAccount
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The room screen as the shell opens it for showroom:///room (jobs 22-24): MainActivity shows
 * ShowRoomFragment, which enters the room once the effect engine has started (the test plays the
 * engine's launch callback); its RoomFragment hands the room's stream to the player service, and a
 * comment posted to the live reaches the room's timeline through the live socket.
 */
class RoomScreenTest : RoomCase() {
    @Test
    fun enteringARoomHandsItsStreamToThePlayerAndShowsPostedComments() {
        val screen = enterRoom()
        idleMainFor { screen.roomFragment?.currentMediaUrl() != null && player.player.endpoint != null }
        val live = server.state.rooms.getValue(101).liveId
        assertEquals("${server.baseUrl}live/$live/index.m3u8", player.player.endpoint.uri.toASCIIString())

        val room = screen.roomFragment!!
        val alice = StandInAccount(server)
        runBlocking { alice.login.loginWithId("alice", "alice-pass", "") }
        var posts = 0
        idleMainFor {
            if (posts++ % 20 == 0) runBlocking { alice.api.postLiveComment(live, "welcome", 0) }
            screen.timelineManager.getCommentCount() > 0
        }
        assertEquals("welcome", screen.timelineManager.getFirstComment()?.comment)
    }
}
