package broadcast.menu

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.hardware.Camera
import android.widget.TextView
import app.broadcasting.trtc.CaptureState
import app.dialog3.TelmeRexMenuFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.StandInCase
import login.all
import login.shellAccount
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera
import room.dialog.LiveResultDialog
import startlive.StartLiveDialogFragment

/**
 * The owner's menu under the owner's room: its buttons open the start-live dialog and the
 * welcome comment editor (51); a live started from it and ended with its stop
 * button shows the live's result; a failed capture asks to resume, and resuming pushes again.
 */
class BroadcastFragmentTest : StandInCase() {
    private val app = shellAccount(server)

    @Test
    fun theMenusButtonsOpenTheStartLiveDialogAndTheWelcomeComment() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        val menu = app.openTheOwnersMenu(activity)
        val fm = menu.childFragmentManager

        menu.click(activity.getString(R.string.L_START_LIVE))
        assertTrue(fm.findFragmentByTag("live_type_selection_dialog") is StartLiveDialogFragment)
        menu.click(activity.getString(R.string.L_WELCOME_COMMENT))
        assertTrue(fm.findFragmentByTag("TelmeRexMenuFragment") is TelmeRexMenuFragment)
        controller.destroy()
    }

    @Test
    fun aLiveStartedAndStoppedFromTheMenuShowsTheLivesResult() {
        // Camera info and the camera and microphone permissions are set before the activity is
        // built; the other two tests set up neither.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(app.context as Application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        val menu = app.openTheOwnersMenu(activity)
        // Room 103 is the room whose on-air flag, live id and name the test checks.
        val room = server.state.rooms.getValue(103)

        // the start dialog's choice: a normal live
        menu.broadcastViewModelOf().liveStartCallback.onLiveDetail(LiveStartLauncher.LiveDetail(roomType = 0, price = 0, broadcastStyle = 0))
        // The wait holds until the server shows the room on air and the view model holds the same
        // live id as the server's room.
        app.awaitMain { room.onAir && menu.broadcastViewModelOf().liveId == room.liveId }
        menu.click(activity.getString(R.string.L_STOP_LIVE))
        app.awaitMain { menu.childFragmentManager.findFragmentByTag("BroadcastResultDialog") != null }

        // By the time the result dialog is up, pressing stop has ended the live on the server.
        assertFalse(room.onAir)
        val result = (menu.childFragmentManager.findFragmentByTag("BroadcastResultDialog") as LiveResultDialog).requireView().all()
            .mapNotNull { (it as? TextView)?.text?.toString() }
        assertTrue(result.toString(), "${room.name}'s live has ended" in result)
        // The duration text must match 00:00:0 followed by one digit, so the live is expected to
        // have lasted under ten seconds.
        assertTrue(result.toString(), result.any { it.matches(Regex("00:00:0\\d")) })
        controller.destroy()
    }

    @Test
    fun aFailedCaptureAsksToResumeTheLiveAndResumingPushesAgain() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val menu = app.openTheOwnersMenu(controller.get())

        // The error state is set directly on the menu's liveControl, and the latest AlertDialog
        // that then shows is the resume prompt.
        menu.liveControl.setBroadcastState(CaptureState.ReadByteMinusError)
        app.awaitMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The positive button resumes; the next wait holds until the broadcast state becomes
        // Catch.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.awaitMain { menu.liveControl.broadcastState.value == CaptureState.Catch }
        controller.destroy()
    }
}
