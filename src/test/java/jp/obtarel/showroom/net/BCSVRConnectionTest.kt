package jp.obtarel.showroom.net

import app.remote.LoginNetworkDataSource
import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.data.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The legacy push connection that the live list and the VR room listen on: connected to a live's
 * broadcast server, it hands the live's comment frames to the room listeners.
 */
class BCSVRConnectionTest : StandInCase() {

    @Test
    fun aPostedCommentReachesTheRoomListeners() {
        val app = StandInAccount(server)
        val rooms = RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO)
        val info = runBlocking {
            LoginNetworkDataSource(app.api, app.mapper).loginWithId("bob", "bob-pass", "")
            (rooms.fetchLiveInfo(101) as ApiResult.Success).data
        }
        val pushed = LinkedBlockingQueue<String>()
        val listener = BCSVRConnection.MsgListener { pushed.add(it) }
        BCSVRConnection.addRoomMsgListener(listener)
        BCSVRConnection.connectToBroadcastServer(info.bcsvr_host, info.bcsvr_port, info.bcsvr_key)
        try {
            // Until the connection has subscribed, a comment reaches nobody: post again until one is pushed.
            var frame: String? = null
            repeat(75) { // 15 s at least
                if (frame == null) {
                    runBlocking { rooms.postComment(info.live_id, "hi", 0) }
                    frame = pushed.poll(200, TimeUnit.MILLISECONDS)
                }
            }
            assertEquals("hi", JSONObject(frame!!).getString("cm"))
        } finally {
            BCSVRConnection.removeRoomMsgListener(listener)
            BCSVRConnection.disconnectFromBroadcastServer()
        }
    }

    @Test
    fun aFailedConnectionDoesNotRetryOverTheLiveConnectedSince() {
        val app = StandInAccount(server)
        val rooms = RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO)
        val info = runBlocking { (rooms.fetchLiveInfo(101) as ApiResult.Success).data }
        val pushed = LinkedBlockingQueue<String>()
        val listener = BCSVRConnection.MsgListener { pushed.add(it) }
        BCSVRConnection.addRoomMsgListener(listener)
        // A broadcast server that nobody answers on: the connection fails and retries after 3 s.
        BCSVRConnection.connectToBroadcastServer(info.bcsvr_host, ServerSocket(0).use { it.localPort }, "gone")
        Thread.sleep(500)
        BCSVRConnection.connectToBroadcastServer(info.bcsvr_host, info.bcsvr_port, info.bcsvr_key)
        try {
            Thread.sleep(3500)
            runBlocking { LoginNetworkDataSource(app.api, app.mapper).loginWithId("bob", "bob-pass", "") }
            var frame: String? = null
            repeat(25) { // 5 s at least
                if (frame == null) {
                    runBlocking { rooms.postComment(info.live_id, "still here", 0) }
                    frame = pushed.poll(200, TimeUnit.MILLISECONDS)
                }
            }
            assertEquals("still here", frame?.let { JSONObject(it).getString("cm") })
        } finally {
            BCSVRConnection.removeRoomMsgListener(listener)
            BCSVRConnection.disconnectFromBroadcastServer()
        }
    }
}
