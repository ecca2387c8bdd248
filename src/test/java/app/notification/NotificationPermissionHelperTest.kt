/*
 * Checks when the notification permission helper asks the system, shows the app's own dialog, or
 * asks nothing. The first test goes through the room screen and a follow click. The second calls
 * the helper directly on a bare activity, sets the rationale flag and the grant through
 * Robolectric shadows before each call, and idles the main looper afterwards so dialog
 * transactions commit.
 */
package app.notification

import android.Manifest
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.dialog2.NotificationDialogFragment
import feature.profile.RoomProfileViewModel
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.profile.ProfileDialogFragment
import jp.obtarel.showroom.feature.profile.RoomProfileFragment
import login.RoomCase
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import profile.compose.Loaded

/**
 * The notification permission prompt: a follow from a room's profile sheet asks the system for it; the first
 * time the system asks, after one refusal the app's own dialog is shown (once, however often it is asked for), and
 * once notifications are allowed nothing is asked.
 */
class NotificationPermissionHelperTest : RoomCase() {
    private val permission = Manifest.permission.POST_NOTIFICATIONS

    @Test
    fun aFollowFromTheRoomsProfileAsksForNotifications() {
        // roomFragment must be non-null for the test to go on.
        val room = enterRoom(101, user = "alice").roomFragment!!
        // as "see more" on the room menu's card opens it
        ProfileDialogFragment.newInstance(101).showIfAbsent(room.childFragmentManager)
        val follow = room.getString(R.string.L_DO_FOLLOW)
        var button: SemanticsNode? = null
        idleMainFor {
            val profile = room.all().filterIsInstance<RoomProfileFragment>().firstOrNull()
            // Only a sheet whose view model is Loaded is searched. The match is the first node
            // whose content description contains the follow label. That node may not be clickable
            // itself, so the walk goes from it up through its parents to the first one with an
            // OnClick action.
            button = profile?.takeIf { ViewModelProvider(it)[RoomProfileViewModel::class.java].state.value is Loaded }
                ?.view?.composeRoot()?.tree()?.firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(follow) == true }
                ?.let { shown -> generateSequence(shown) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } }
            button != null
        }
        button!!.click()
        // Waits until user 1 is among room 101's followers and the activity has recorded a
        // permission request.
        idleMainFor { 1 in server.state.rooms.getValue(101).followers && shadowOf(room.requireActivity()).lastRequestedPermission != null }
        assertEquals(listOf(permission), shadowOf(room.requireActivity()).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun theSystemAsksFirstThenTheAppsDialogOnceThenNothingWhenAllowed() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before setup() creates it.
        controller.get().setTheme(R.style.SRTheme_NoActionBar)
        val activity = controller.setup().get()
        val fragments = activity.supportFragmentManager

        NotificationPermissionHelper.requestNotificationPermission(activity, fragments)
        val asked = shadowOf(activity).lastRequestedPermission
        // The first call, with no rationale to show, goes straight to the system request for
        // POST_NOTIFICATIONS alone, with request code 2022.
        assertEquals(listOf(permission), asked.requestedPermissions.toList())
        assertEquals(2022, asked.requestCode)

        // A rationale flag of true makes the helper show its own dialog instead of the system
        // request.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, true)
        NotificationPermissionHelper.requestNotificationPermission(activity, fragments)
        shadowOf(Looper.getMainLooper()).idle()
        NotificationPermissionHelper.requestNotificationPermission(activity, fragments)
        shadowOf(Looper.getMainLooper()).idle()
        // Two calls leave exactly one NotificationDialogFragment, so the second call adds no
        // second dialog.
        assertEquals(1, fragments.fragments.count { it is NotificationDialogFragment })
        (fragments.fragments.single { it is NotificationDialogFragment } as NotificationDialogFragment).dismiss()
        // Idling lets the dismissal commit before the granted phase starts.
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(activity.application).grantPermissions(permission)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, false)
        NotificationPermissionHelper.requestNotificationPermission(activity, fragments)
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame shows that no new request was made: the last recorded request is still the
        // object from the first call.
        assertSame(asked, shadowOf(activity).lastRequestedPermission)
        assertTrue(fragments.fragments.none { it is NotificationDialogFragment })
    }
}
