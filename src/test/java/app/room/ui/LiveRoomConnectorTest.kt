package app.room.ui

import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.Comment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The room's live socket (reading comments): LiveRoomConnector, opened on the live info
 * the stand-in answers, hands the comment frame that a post produces to its type-1 stream, as
 * RoomFragment's CommentObserver reads it; once closed, it hands on nothing more and marks a
 * reload as pending.
 */
class LiveRoomConnectorTest : StandInCase() {

    @Test
    fun aPostedCommentComesBackOnTheLiveSocketUntilItIsClosed() {
        val app = StandInAccount(server)
        runBlocking { app.login.loginWithId("bob", "bob-pass", "") }
        val rooms = RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO)
        val info = runBlocking { (rooms.fetchLiveInfo(101) as ApiResult.Success).data }
        val connector = LiveRoomConnector().apply { liveInfo = info }
        val received = mutableListOf<BcsvrRes>()
        connector.typeOneEventFlow.observeForever { received += it }
        val gifts = mutableListOf<BcsvrRes>()
        connector.typeTwoEventFlow.observeForever { gifts += it }
        connector.connectClient()

        // The socket subscribes on its own thread: post until a frame comes back.
        app.awaitMain {
            received.isNotEmpty() || run { runBlocking { app.api.postLiveComment(info.live_id, "hello room", 0) }; Thread.sleep(200); false }
        }
        val comment = app.mapper.readValue(received.first().message, Comment::class.java)
        assertEquals("hello room", comment.comment)
        assertEquals(server.state.users.values.first { it.accountId == "bob" }.name, comment.name)
        assertTrue(gifts.isEmpty())

        connector.disconnect()
        assertTrue(connector.isReloadPending)
        app.awaitMain { true }
        val seen = received.size
        runBlocking { app.api.postLiveComment(info.live_id, "after closing", 0) }
        Thread.sleep(500)
        app.awaitMain { true }
        assertEquals(seen, received.size)
    }
}
