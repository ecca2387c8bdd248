package app.notification

import android.Manifest
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.dialog2.NotificationDialogFragment
import jp.obtarel.showroom.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The notification permission prompt (job 68) as a follow starts it: the first time the system
 * asks, after one refusal the app's own dialog is shown (once, however often it is asked for),
 * and once notifications are allowed nothing is asked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class NotificationPermissionHelperTest {
    private val permission = Manifest.permission.POST_NOTIFICATIONS

    @Test
    fun theSystemAsksFirstThenTheAppsDialogOnceThenNothingWhenAllowed() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.SRTheme_NoActionBar)
        val activity = controller.setup().get()
        val fragments = activity.supportFragmentManager

        NotificationPermissionHelper.requestNotificationPermission(activity, fragments)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(permission), asked.requestedPermissions.toList())
        assertEquals(2022, asked.requestCode)

        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, true)
        NotificationPermissionHelper.requestNotificationPermission(activity, fragments)
        shadowOf(Looper.getMainLooper()).idle()
        NotificationPermissionHelper.requestNotificationPermission(activity, fragments)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, fragments.fragments.count { it is NotificationDialogFragment })
        (fragments.fragments.single { it is NotificationDialogFragment } as NotificationDialogFragment).dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(activity.application).grantPermissions(permission)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, false)
        NotificationPermissionHelper.requestNotificationPermission(activity, fragments)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(asked, shadowOf(activity).lastRequestedPermission)
        assertTrue(fragments.fragments.none { it is NotificationDialogFragment })
    }
}
