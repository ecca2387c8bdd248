package broadcast.menu

import android.Manifest
import android.hardware.Camera
import com.tencent.trtc.TRTCCloud
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.OwnRoomCase
import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePusherService
import login.idleMainFor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowCamera

/**
 * Job 46, publishing a live: a live started in the owner's own room enters the TRTC room that encoder/origin_endpoint
 * gives the owner, the app's audio engine sends there what the microphone records, and the live's end leaves the room.
 */
class LivePushTest : OwnRoomCase() {
    private var pusher: TRTCLivePusherService? = null

    /** The pusher's capture loop ends with its service, as when the room's screen goes. */
    @After
    fun stopThePusher() {
        pusher?.onDestroy()
        ShadowAudioRecord.clearSource()
    }

    @Test
    fun aStartedLiveSendsTheMicrophoneIntoTheTrtcRoomTheServerGave() {
        // the device's microphone records a rising ramp; each read waits for its 2048 bytes (21 ms of 48 kHz mono) as on a device
        val recorded = ByteArray(2048) { it.toByte() }
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(21)
                recorded.copyInto(audioData, offsetInBytes, 0, sizeInBytes)
                return sizeInBytes
            }
        })
        val room = enterOwnRoom(103, "alice").roomFragment!!
        fun menu() = room.childFragmentManager.findFragmentById(R.id.footer_container) as? BroadcastFragment
        idleMainFor { menu()?.pusherService != null }
        pusher = menu()!!.pusherService
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        // the start dialog's answer: a normal live
        menu()!!.broadcastViewModelOf().liveStartCallback.onLiveDetail(null)
        fun cloud() = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication())
        idleMainFor { cloud().enteredRoom != null && cloud().lastAudioFrame != null }
        assertTrue(server.state.rooms.getValue(103).onAir)
        val alice = server.state.users.values.single { it.accountId == "alice" }.id.toString()
        val entered = cloud().enteredRoom
        assertEquals(listOf<Any?>(1, "room-103", alice, "sig-$alice"), listOf(entered.sdkAppId, entered.strRoomId, entered.userId, entered.userSig))
        val frame = cloud().lastAudioFrame
        assertEquals(48000 to 1, frame.sampleRate to frame.channel)
        assertArrayEquals(recorded, frame.data)

        menu()!!.finishBroadcast()
        idleMainFor { cloud().enteredRoom == null }
        assertFalse(server.state.rooms.getValue(103).onAir)
    }
}
