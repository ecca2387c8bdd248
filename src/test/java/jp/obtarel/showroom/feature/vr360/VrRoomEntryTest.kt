package jp.obtarel.showroom.feature.vr360

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.vr360.util.PermissionInquiryActivity_
import jp.obtarel.showroom.helper.DispatchHelper
import jp.obtarel.showroom.helper.DispatchHelper_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Job 39, entering a VR360 room: the dispatcher sends it through the device checks, and only a device with a gyroscope reaches the VR room. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class VrRoomEntryTest {
    @Test
    fun vrRoomStartsOnlyOnADeviceWithAGyroscope() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispatchHelper_.getInstance_(host).dispatchRoom(host, "104", DispatchHelper.RoomType.VR360)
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
        assertEquals("104", vr.extras!!.get(VRRoomActivity_.ROOM_ID_EXTRA).toString())
        assertTrue(allowed.isFinishing)
    }
}
