package app.net

import android.content.Context
import app.config.Result
import app.di.NetworkModule
import app.remote.DefaultViewStateHolder
import app.remote.HomeNetworkDataSource
import app.remote.LoginNetworkDataSource
import app.remote.RoomNetworkDataSource
import app.remote.StopAppState
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.net.BCSVRConnection
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestInfo
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestResponse
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentTop
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentsResponse
import jp.obtarel.showroom.pref.CookiePref
import jp.obtarel.showroom.pref.DebugPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import login.StandInCase

/**
 * The app's own API client, built by NetworkModule on the server that ServerConfig names, against
 * the local stand-in. The native signing key is absent: Robolectric makes PlatformFunctions' native
 * methods return null, so requests go without x-sr-digest, which the stand-in does not check.
 */
class StandInApiTest : StandInCase() {
    private val mapper = NetworkModule.provideObjectMapper()
    private val stopApp = DefaultViewStateHolder()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var api: ShowroomApi

    @Before
    fun pointTheAppAtTheStandIn() {
        ServerConfig.overrideServer = ServerConfig.Server(Array(5) { server.baseUrl })
        val cookies = NetworkModule.provideCookieHelper(NetworkModule.provideCookieRepository(context, CookiePref(context)))
        val client = NetworkModule.provideHttpClient(NetworkModule.provideInterceptor(mapper, cookies, stopApp), DebugPref(context), context)
        api = NetworkModule.provideSrApi(NetworkModule.provideRetrofit(client, mapper))
    }

    @Test
    fun liveListAndPostedCommentComeFromTheServerStateAndSocket() = runBlocking {
        val home = HomeNetworkDataSource(api, mapper, DebugPref(context), Dispatchers.IO).fetchHomeContents(0)
        val top = (home as ApiResult.Success).data as HomeContentsResponse.Top
        val lives = (top.contents[0] as HomeContentTop.OnLive).lives
        assertEquals(server.state.rooms.values.filter { it.onAir }.map { it.id }, lives.map { it.roomId })

        val rooms = RoomNetworkDataSource(api, mapper, Dispatchers.IO)
        val guest = rooms.postComment(lives[0].liveId, "hello", 0)
        assertEquals("Please log in", (guest as ApiResult.Error).message)

        assertTrue(LoginNetworkDataSource(api, mapper).loginWithId("alice", "alice-pass", "") is Result.Success)
        val info = (rooms.fetchLiveInfo(lives[0].roomId) as ApiResult.Success).data
        val socket = SocketConnection(info.bcsvr_host, info.bcsvr_port, info.bcsvr_key)
        val connected = CountDownLatch(1)
        val pushed = LinkedBlockingQueue<String>()
        socket.setStateListener { if (it) connected.countDown() }
        socket.setMessageListener { pushed.add(it) }
        socket.open()
        assertTrue(connected.await(5, TimeUnit.SECONDS))
        assertEquals("hello", JSONObject(postUntilPushed(rooms, info.live_id, "hello", pushed)).getString("cm"))
        socket.close()
        val batch = rooms.fetchBatchRequests(arrayListOf(BatchRequestInfo.makeRequestInfoCommentLog(1, lives[0].roomId, false)))
        val log = ((batch as ApiResult.Success).data[0] as BatchRequestResponse.CommentLogResponse).result.comment_log
        assertEquals(setOf("hello"), log.map { it.comment }.toSet())
        assertEquals("Alice", log[0].name)
    }

    /** Until the socket has subscribed, a comment reaches nobody: post again until one is pushed. */
    private suspend fun postUntilPushed(rooms: RoomNetworkDataSource, liveId: Int, text: String, pushed: LinkedBlockingQueue<String>): String {
        repeat(25) {
            assertEquals(1, (rooms.postComment(liveId, text, 0) as ApiResult.Success).data.ok)
            pushed.poll(200, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("nothing was pushed")
    }

    @Test
    fun legacyPushConnectionHandsRoomMessagesToTheRoomListeners() = runBlocking {
        val rooms = RoomNetworkDataSource(api, mapper, Dispatchers.IO)
        val roomId = server.state.rooms.values.first { it.onAir }.id
        val info = (rooms.fetchLiveInfo(roomId) as ApiResult.Success).data
        assertTrue(LoginNetworkDataSource(api, mapper).loginWithId("bob", "bob-pass", "") is Result.Success)
        val pushed = LinkedBlockingQueue<String>()
        val listener = BCSVRConnection.MsgListener { pushed.add(it) }
        BCSVRConnection.addRoomMsgListener(listener)
        BCSVRConnection.connectToBroadcastServer(info.bcsvr_host, info.bcsvr_port, info.bcsvr_key)
        try {
            assertEquals("hi", JSONObject(postUntilPushed(rooms, info.live_id, "hi", pushed)).getString("cm"))
        } finally {
            BCSVRConnection.removeRoomMsgListener(listener)
            BCSVRConnection.disconnectFromBroadcastServer()
        }
    }

    @Test
    fun maintenanceReplyStopsTheApp() {
        server.appStatus = "Maintenance"
        val home = HomeNetworkDataSource(api, mapper, DebugPref(context), Dispatchers.IO)
        assertThrows(ApiError.StopAppException::class.java) { runBlocking { home.fetchHomeTabs() } }
        assertTrue(stopApp.state.value is StopAppState.StopApp)
    }
}
