package broadcast.menu

import android.Manifest
import android.graphics.SurfaceTexture
import android.hardware.Camera
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import app.gl.GlRenderer
import collaboration.menu.view.CollaborationMenuFragment
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.OwnRoomCase
import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePusherService
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.click
import login.idleMainFor
import login.texts
import java.lang.ref.WeakReference
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Publishing a live: a live started in the owner's own room enters the TRTC room that encoder/origin_endpoint
 * gives the owner, the app's audio engine sends there what the microphone records and the room's preview renderer what
 * the camera films, and the live's end leaves the room. An owner on air from this device finds the collaboration
 * search open, finds a room by a word of its name and applies to it; once that room's owner approves, the
 * collaboration menu's history tab lists it.
 */
class LivePushTest : OwnRoomCase() {
    private var pusher: TRTCLivePusherService? = null

    /** The pusher's capture loop ends with its service, as when the room's screen goes. */
    @After
    fun stopThePusher() {
        pusher?.onDestroy()
        ShadowAudioRecord.clearSource()
    }

    /** The device has a camera and a microphone, which the owner lets the app use. */
    @Before
    fun aCameraAndMicrophone() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @Test
    fun aStartedLiveSendsTheMicrophoneAndTheCameraIntoTheTrtcRoomTheServerGave() {
        // the device's microphone records a rising ramp; each read waits for its 2048 bytes (21 ms of 48 kHz mono) as on a device
        val recorded = ByteArray(2048) { it.toByte() }
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(21)
                recorded.copyInto(audioData, offsetInBytes, 0, sizeInBytes)
                return sizeInBytes
            }
        })
        val screen = enterOwnRoom(103, "alice")
        fun menu() = screen.roomFragment!!.ownersMenu()
        idleMainFor { menu().pusherService != null }
        pusher = menu().pusherService

        // the start dialog's answer: a normal live
        menu().broadcastViewModelOf().liveStartCallback.onLiveDetail(null)
        fun cloud() = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication())
        idleMainFor { cloud().enteredRoom != null && cloud().lastAudioFrame != null }
        assertTrue(server.state.rooms.getValue(103).onAir)
        val alice = server.state.users.values.single { it.accountId == "alice" }.id.toString()
        val entered = cloud().enteredRoom
        assertEquals(listOf<Any?>(1, "room-103", alice, "sig-$alice"), listOf(entered.sdkAppId, entered.strRoomId, entered.userId, entered.userSig))
        val frame = cloud().lastAudioFrame
        assertEquals(48000 to 1, frame.sampleRate to frame.channel)
        assertArrayEquals(recorded, frame.data)

        // the camera puts a picture into the preview renderer's texture, as its native side signals a frame
        val renderer = ReflectionHelpers.getField<GlRenderer>(screen.videoViewContainer.previewView, "renderer")
        fun cameraTexture() = ReflectionHelpers.getField<SurfaceTexture?>(renderer.surfaceTextureHandler, "surfaceTexture")
        idleMainFor { cameraTexture() != null }
        ReflectionHelpers.callStaticMethod<Unit>(SurfaceTexture::class.java, "postEventFromNative", ClassParameter.from(WeakReference::class.java, WeakReference(cameraTexture())))
        idleMainFor { cloud().lastVideoFrame != null }
        val video = cloud().lastVideoFrame
        assertEquals(listOf(1280, 720, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE), listOf(video.width, video.height, video.bufferType))
        assertTrue(video.texture.textureId > 0 && video.texture.eglContext14 != null)

        menu().finishBroadcast()
        idleMainFor { cloud().enteredRoom == null }
        assertFalse(server.state.rooms.getValue(103).onAir)
    }

    @Test
    fun anOwnerOnAirFromThisDeviceFindsTheCollaborationSearchOpenAppliesAndSeesItInHistory() {
        val screen = enterOwnRoom(103, "alice")
        fun menu() = screen.roomFragment!!.ownersMenu()
        idleMainFor { menu().pusherService != null }
        pusher = menu().pusherService
        menu().startTheLive()

        menu().click(screen.getString(R.string.L_COLLABORATION_LIVE))
        // Robolectric draws no window: the list that fills in place is laid out as a device's next frame lays it out
        fun search(): List<SemanticsNode> {
            menu().dialogScreen<CollaborationMenuFragment>().firstOrNull()?.root?.measureAndLayoutForTest()
            return menu().dialogScreen<CollaborationMenuFragment>()
        }
        val carol = "Carol's talk corner"
        idleMainFor { search().any { carol in it.texts() } }
        assertFalse(search().any { screen.getString(R.string.L_OUT_OF_HOURS) in it.texts() })
        // a word of its name finds carol's room: the search's results list it above the recommended rooms
        search().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("talk"))
        menu().tapIn<CollaborationMenuFragment>(screen.getString(R.string.L_SEARCH))
        idleMainFor { search().first().texts().run { indexOf(carol) in indexOf(screen.getString(R.string.L_Search_RESULT))..indexOf(screen.getString(R.string.L_COLLAB_RECOMMENDED_ROOMS)) } }
        search().first { SemanticsActions.OnClick in it.config && carol in it.texts() }.click()
        menu().tapIn<CollaborationMenuFragment>(screen.getString(R.string.L_APPLY))
        // the sheet closes once the application is in; carol, logged in afterwards, has received it
        idleMainFor { search().none { screen.getString(R.string.L_APPLY) in it.texts() } }
        val owners = StandInAccount(server)
        runBlocking { owners.login.loginWithId("carol", "carol-pass", "") }
        val received = runBlocking { owners.api.fetchCollaborationReceivedRooms(null, null) }.body()!!
        assertEquals(listOf(103), received.map { it.roomID })

        // carol approves; alice closes her collaboration menu and opens it again: its history tab lists the collaboration
        runBlocking { owners.api.acceptCollaborationInvite(received.single().inviteId) }
        runBlocking { owners.login.loginWithId("alice", "alice-pass", "") }
        menu().childFragmentManager.fragments.filterIsInstance<CollaborationMenuFragment>().single().dialog!!.onBackPressed()
        idleMainFor { search().isEmpty() }
        menu().click(screen.getString(R.string.L_COLLABORATION_LIVE))
        menu().tapIn<CollaborationMenuFragment>(screen.getString(R.string.L_COLLAB_HISTORY_TAB))
        idleMainFor { search().any { screen.getString(R.string.L_COLLABO_STREAMED_WITH, carol) in it.texts() } }
    }
}
