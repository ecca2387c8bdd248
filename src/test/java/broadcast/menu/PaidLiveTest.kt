package broadcast.menu

import android.Manifest
import app.onlive.list.VideoPreviewUiState
import app.onlive.list.VideoPreviewViewModel
import jp.obtarel.showroom.pref.Pref
import app.remote.PreviewBcsvrNetworkDataSource
import app.repository.BlockRoomRepositoryImpl
import app.repository.PlaybackControllerImpl
import app.repository.PreviewRoomStoreImpl
import androidx.lifecycle.viewModelScope
import java.net.URL
import kotlinx.coroutines.cancel
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import android.hardware.Camera
import androidx.lifecycle.SavedStateHandle
import app.di.PrefModule
import app.livetag.GetLiveTagBadgeUseCaseImpl
import app.remote.BroadcastNetworkDataSource
import app.remote.LiveTagNetworkDataSource
import app.remote.RadioImageNetworkDataSource
import app.remote.RoomNetworkDataSource
import app.remote.ShowRankNetworkDataSource
import app.repository.LiveTagRepositoryImpl
import app.repository.RadioRepositoryImpl
import app.repository.RoomOwnerMenuRepositoryImpl
import app.room.menu.ToggleStateStore
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.RoomType
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import media.MediaStoreImageSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/**
 * A paid live: the owner's room offers the paid type with its prices, and the price chosen
 * in the start dialog starts a live of that type and price, which the room's live info then gives;
 * the live list's preview plays no paid live.
 */
class PaidLiveTest : StandInCase() {
    private val app = StandInAccount(server)
    private val broadcast = BroadcastNetworkDataSource(app.api, app.mapper)
    private val rooms = RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO)
    /**
     * The room id comes from the SavedStateHandle, as the fragment's argument would supply it.
     */
    private val vm = BroadcastViewModel(
        SavedStateHandle(mapOf("room_id" to 103)), broadcast, rooms, ShowRankNetworkDataSource(app.api, app.mapper),
        RoomStartStateResolverImpl(), LiveTagRepositoryImpl(LiveTagNetworkDataSource(app.api, app.mapper)), GetLiveTagBadgeUseCaseImpl(),
        RoomOwnerMenuRepositoryImpl(PrefModule.provideRoomOwnerMenuPref(app.context, app.mapper), Dispatchers.IO),
        RadioRepositoryImpl(RadioImageNetworkDataSource(app.api, app.mapper), MediaStoreImageSource(app.context), broadcast),
        app.userHelper, ToggleStateStore(), PrefModule.provideLiveRoomPref(app.context), LiveDataStore(),
    )

    @Test
    fun theOwnersPriceChoiceStartsAPaidLiveAtThatPrice() {
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        // A camera and both permissions are granted first; without them a start only asks for
        // permissions and never reaches the server.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(app.context as android.app.Application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val profile = (runBlocking { rooms.fetchRoomProfile(103) } as ApiResult.Success).data
        // Room 103's profile allows a paid live and none of the party, beginners' or discovery
        // types.
        assertEquals(LiveStartRequest.LiveTypeSelection(canPaidLive = true, isPartyEnable = false, isBeginnersLive = false, isDiscoveryLive = false),
            RoomStartStateResolverImpl().resolve(profile))
        // The profile offers two prices, 500 and 1000.
        assertEquals(listOf(500, 1000), profile.paid_live_prices.map { it.value })

        // the price list's item starts the immediate paid type (LivePriceListContent)
        vm.liveStartCallback.onLiveDetail(LiveStartLauncher.LiveDetail(RoomType.PREMIUM_IMMEDIATE, profile.paid_live_prices[1].value, 1))
        // Waits for the start call's response before the test reads the server's state.
        app.awaitMain { vm.liveStartResponse.value != null }
        val room = server.state.rooms.getValue(103)
        assertTrue(room.onAir)
        // Index 1 of the price list is 1000, so the room goes on air as PREMIUM_IMMEDIATE at 1000.
        assertEquals(RoomType.PREMIUM_IMMEDIATE to 1000, room.liveType to room.price)
        val liveInfo = (runBlocking { rooms.fetchLiveInfo(103) } as ApiResult.Success).data
        assertTrue(RoomType.isPaid(liveInfo.live_type))
    }

    /** The live list's preview of a room, as the on-live list hands its room to the preview. */
    private fun preview(roomId: Int, until: (VideoPreviewUiState) -> Boolean): VideoPreviewUiState {
        // Each entry of onlives carries its own lives array, and flatMap joins them into one list
        // of rooms.
        val lives = app.mapper.readTree(URL("${server.baseUrl}api/live/onlives").readText())["onlives"].flatMap { it["lives"] }
        val room = app.mapper.convertValue(lives.first { it["room_id"].asInt() == roomId }, OnLiveRoom::class.java)
        val store = PreviewRoomStoreImpl(PlaybackControllerImpl())
        val vm = VideoPreviewViewModel(store, rooms, RoomRegulationRepository(app.api, app.mapper), PreviewBcsvrNetworkDataSource(), app.userHelper,
            BlockRoomRepositoryImpl(Pref(app.context, app.mapper), Dispatchers.IO))
        // The store must hold the room before loadRoom runs, since the view model loads the room
        // from the store.
        store.setRoom(room)
        vm.loadRoom()
        app.awaitMain { until(vm.uiState.value) }
        // nothing of the preview keeps running into the next test
        vm.viewModelScope.cancel()
        // The state is read after the cancel, so it is the state that met the predicate.
        return vm.uiState.value
    }

    @Test
    fun aPaidLivesPreviewKeepsItsThumbnailWhileANormalOnePlays() {
        // Room 102 is made paid on the server before its preview loads.
        server.state.rooms.getValue(102).liveType = RoomType.PREMIUM_IMMEDIATE
        val normal = preview(101) { it.videoUrl != null }
        assertTrue(!normal.isPaid && normal.isPlayable)
        // A paid preview never gets a video URL, so this test waits for isInPreview instead.
        val paid = preview(102) { it.isInPreview }
        assertTrue(paid.isPaid && paid.videoUrl == null && !paid.isPlayable)
    }
}
