package broadcast.menu

import android.Manifest
import android.graphics.Bitmap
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
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import media.MediaStoreImageSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera

/**
 * The owner's menu with the end of a live's start: the start dialog's choice reaches the owner menu's view model
 * through LiveStartCallback, which starts the live on the server with the chosen style (and, for a
 * paid live, its type and price); finishing ends it.
 */
class BroadcastViewModelTest : StandInCase() {
    private val app = StandInAccount(server)
    /**
     * The same data source instance is passed both to the view model and to the radio repository.
     */
    private val broadcast = BroadcastNetworkDataSource(app.api, app.mapper)

    // as the app's component makes it, for alice's room 103 (off air)
    private val vm = BroadcastViewModel(
        SavedStateHandle(mapOf("room_id" to 103)), broadcast,
        RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO), ShowRankNetworkDataSource(app.api, app.mapper),
        RoomStartStateResolverImpl(), LiveTagRepositoryImpl(LiveTagNetworkDataSource(app.api, app.mapper)), GetLiveTagBadgeUseCaseImpl(),
        RoomOwnerMenuRepositoryImpl(PrefModule.provideRoomOwnerMenuPref(app.context, app.mapper), Dispatchers.IO),
        RadioRepositoryImpl(RadioImageNetworkDataSource(app.api, app.mapper), MediaStoreImageSource(app.context), broadcast),
        app.userHelper, ToggleStateStore(), PrefModule.provideLiveRoomPref(app.context), LiveDataStore(),
    )

    /**
     * Adds camera info with id 0 and grants both permissions; the radio upload test does not call
     * it.
     */
    private fun aDeviceWithACameraAndItsPermissions() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(app.context as android.app.Application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @Test
    fun aNormalLiveChosenInTheDialogGoesOnAirInTheChosenStyleAndFinishingEndsIt() {
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        aDeviceWithACameraAndItsPermissions()
        val room = server.state.rooms.getValue(103)

        // roomType 0 and price 0 with broadcastStyle 2; the wait is on liveStartResponse, whose
        // live_id must equal the server room's liveId.
        vm.liveStartCallback.onLiveDetail(LiveStartLauncher.LiveDetail(roomType = 0, price = 0, broadcastStyle = 2))
        app.awaitMain { vm.liveStartResponse.value != null }
        assertTrue(room.onAir)
        assertEquals(room.liveId, vm.liveStartResponse.value!!.live_id)
        // isStarting is still true after the start response arrives and before finishLive is
        // called.
        assertEquals(true, vm.isStarting.value)

        // Even with needsShowMessage false, showFinishMessage gets a value, which is what the wait
        // depends on.
        vm.finishLive(needsShowMessage = false)
        app.awaitMain { vm.showFinishMessage.value != null }
        assertFalse(room.onAir)
    }

    @Test
    fun aGuestsStartGetsTheServersRefusalAndNothingStarts() {
        aDeviceWithACameraAndItsPermissions()
        // No login has happened in this test, so the start is made as a guest with a null detail,
        // and the refusal arrives as errorMessage.
        vm.liveStartCallback.onLiveDetail(null)
        app.awaitMain { vm.errorMessage.value != null }
        assertEquals("Please log in", vm.errorMessage.value)
        assertFalse(server.state.rooms.getValue(103).onAir)
    }

    // native graphics: the picture is compressed to real JPEG bytes
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theOwnersOwnRadioPictureIsUploadedAsAJpegAndComesBackWithItsUrl() {
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        // The 16 by 9 bitmap passed here is the one that comes back: its width is asserted below.
        vm.uploadRadioImage(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888))
        app.awaitMain { vm.uploadedRadioImage.value != null }
        // The URL is built from the server's baseUrl and the preset id 5, which the server also
        // stores on room 103.
        assertEquals("${server.baseUrl}img/radio/5.png", vm.uploadedRadioImage.value!!.radioImageUrl)
        assertEquals(16, vm.uploadedRadioImage.value!!.bitmap.width)
        assertEquals(5L, server.state.rooms.getValue(103).radioImagePresetId)
        // radioUploads must hold exactly one upload, and its byte at index 1 is compared with
        // 0xD8.
        assertEquals(0xD8.toByte(), server.radioUploads.single()[1])
    }
}
