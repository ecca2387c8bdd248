package jp.obtarel.showroom.feature.vr360

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.webkit.CookieSyncManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.vr360.model.VR360Comment
import jp.obtarel.showroom.feature.vr360.util.PermissionInquiryActivity_
import jp.obtarel.showroom.helper.DispatchHelper
import jp.obtarel.showroom.helper.DispatchHelper_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import login.StandInCase
import login.initDependenciesOn
import login.pointTheShellAt
import login.runMainUntil
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Job 39, entering a VR360 room: the dispatcher sends it through the device checks, only a device with a gyroscope
 * reaches the VR room, and the VR room, once the viewer accepts its network warning, loads its live from the server:
 * the room's name and the live's comments.
 */
class VrRoomEntryTest : StandInCase() {
    @Test
    fun vrRoomStartsOnlyOnADeviceWithAGyroscopeAndShowsItsLive() {
        // room 101's live is a VR live, with a comment placed straight ahead from before the viewer came in
        server.state.rooms.getValue(101).apply {
            liveType = 1
            comments += mapOf("user_id" to 3, "name" to "Carol", "avatar_id" to 1, "comment" to "What a view", "created_at" to 100L,
                "lon" to 0, "lat" to 0, "rad" to 100)
        }
        pointTheShellAt(server)
        (RuntimeEnvironment.getApplication() as App).initDependenciesOn(server)
        // as the shell's start (ActivityInitializer) makes it for the legacy client's cookies
        @Suppress("DEPRECATION") CookieSyncManager.createInstance(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispatchHelper_.getInstance_(host).dispatchRoom(host, "101", DispatchHelper.RoomType.VR360)
        val inquiry = shadowOf(host).nextStartedActivity
        assertEquals(PermissionInquiryActivity_::class.java.name, inquiry.component!!.className)

        val refused = Robolectric.buildActivity(PermissionInquiryActivity_::class.java, inquiry).setup().get()
        assertNull(shadowOf(refused).nextStartedActivity)
        assertFalse(refused.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(refused.getString(R.string.vr_vr360_foreign_device_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val allowed = Robolectric.buildActivity(PermissionInquiryActivity_::class.java, inquiry).setup().get()
        val vr = shadowOf(allowed).nextStartedActivity
        assertEquals(VRRoomActivity_::class.java.name, vr.component!!.className)
        assertEquals("101", vr.extras!!.get(VRRoomActivity_.ROOM_ID_EXTRA).toString())
        assertTrue(allowed.isFinishing)

        // the device's media player plays what it is given
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val room = Robolectric.buildActivity(VRRoomActivity_::class.java, vr).setup()
        try {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            runMainUntil { room.get().roomName.text == "Bob's music room" && room.get().commentLog.adapter.count > 0 }
            assertEquals("Carol: What a view", (room.get().commentLog.adapter.getItem(0) as VR360Comment).let { "${it.name}: ${it.text}" })
        } finally {
            room.pause().stop().destroy()
        }
    }
}
