package jp.obtarel.showroom.feature.vr360

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obtarel.showroom.flvplayback.LocalRtmpSource
import com.obtarel.showroom.flvplayback.deviceDecoders
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView
import jp.obtarel.showroom.feature.vr360.model.VR360Comment
import jp.obtarel.showroom.feature.vr360.util.PermissionInquiryActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import login.StandInCase
import login.all
import login.runMainUntil
import login.startTheLegacyShell
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 39, a logged-in viewer entering a VR360 room from the live list: the list knows the room as VR from its cell's tags, and a second
 * tap on the cell sends it through the device checks; only a device with a gyroscope reaches the VR room, and the VR
 * room, once the viewer accepts its network warning, loads its live from the server: the room's name, the live's
 * comments and its RTMP stream.
 */
class VrRoomEntryTest : StandInCase() {
    @Test
    fun aVrCellOfTheLiveListOpensTheVrRoomOnlyOnADeviceWithAGyroscopeAndPlaysItsLive() {
        // room 101's live is a VR live, with a comment placed straight ahead from before the viewer came in
        val vr = server.state.rooms.getValue(101).apply {
            liveType = 1
            comments += mapOf("user_id" to 3, "name" to "Carol", "avatar_id" to 1, "comment" to "What a view", "created_at" to 100L,
                "lon" to 0, "lat" to 0, "rad" to 100)
        }
        val source = LocalRtmpSource()
        server.state.rtmpOrigin = source.url
        val shell = startTheLegacyShell(server, user = "alice")
        val navigation = shell.get()
        try {
            fun cell() = navigation.window.decorView.all().filterIsInstance<RoomListOnLiveCellView>().firstOrNull { it.isShown && it.roomInfo.room_id == vr.id }
            runMainUntil { cell() != null }
            assertTrue(cell()!!.roomInfo.isVR)
            // the first tap plays the room in the preview, the second enters it
            cell()!!.performClick()
            runMainUntil { navigation.window.decorView.all().any { it.id == R.id.video_name && it.isShown && (it as TextView).text == vr.name } }
            cell()!!.performClick()
            runMainUntil { shadowOf(navigation).peekNextStartedActivity() != null }
            val inquiry = shadowOf(navigation).nextStartedActivity
            assertEquals(PermissionInquiryActivity_::class.java.name, inquiry.component!!.className)

            val refused = Robolectric.buildActivity(PermissionInquiryActivity_::class.java, inquiry).setup().get()
            assertNull(shadowOf(refused).nextStartedActivity)
            assertFalse(refused.isFinishing)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(refused.getString(R.string.vr_vr360_foreign_device_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

            shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val allowed = Robolectric.buildActivity(PermissionInquiryActivity_::class.java, inquiry).setup().get()
            val entry = shadowOf(allowed).nextStartedActivity
            assertEquals(VRRoomActivity_::class.java.name, entry.component!!.className)
            assertEquals("101", entry.extras!!.get(VRRoomActivity_.ROOM_ID_EXTRA).toString())
            assertTrue(allowed.isFinishing)

            // the device decodes H.264 and AAC: the room plays RTMP
            deviceDecoders()
            val room = Robolectric.buildActivity(VRRoomActivity_::class.java, entry).setup()
            try {
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                runMainUntil { room.get().roomName.text == "Bob's music room" && room.get().commentLog.adapter.count > 0 }
                assertEquals("Carol: What a view", (room.get().commentLog.adapter.getItem(0) as VR360Comment).let { "${it.name}: ${it.text}" })
                // the live's RTMP stream, asked for by its key
                runMainUntil { vr.bcsvrKey in source.commands }
                assertEquals(listOf("connect", "createStream", "play", vr.bcsvrKey), source.commands.take(4))
            } finally {
                room.pause().stop().destroy()
            }
        } finally {
            shell.pause().stop().destroy() // off the process-wide event bus
            source.close()
        }
    }
}
