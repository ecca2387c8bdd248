package broadcast.menu

import android.Manifest
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.StandInCase
import login.runMainUntil
import login.shellAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import startlive.StartLiveDialogFragment

/**
 * A start without the camera and microphone: the live does not start on the server, and the
 * owner is asked for both permissions.
 */
class StartLivePermissionTest : StandInCase() {
    private val app = shellAccount(server)

    @Test
    fun aStartWithoutCameraAndMicrophoneAsksForThem() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        val menu = app.openTheOwnersMenu(activity)
        menu.click(activity.getString(R.string.L_START_LIVE))
        val dialog = menu.childFragmentManager.findFragmentByTag("live_type_selection_dialog") as StartLiveDialogFragment
        // the dialog's confirmation of a normal live
        dialog.listener!!.onLiveDetailSelected(LiveStartLauncher.LiveDetail(0, 0, 1))

        runMainUntil { shadowOf(activity).lastRequestedPermission != null }
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertTrue(!server.state.rooms.getValue(103).onAir)
        controller.pause().stop().destroy()
    }
}
