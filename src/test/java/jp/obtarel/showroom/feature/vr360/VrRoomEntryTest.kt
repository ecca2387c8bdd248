package jp.obtarel.showroom.feature.vr360

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obtarel.showroom.flvplayback.LocalRtmpSource
import com.obtarel.showroom.flvplayback.deviceDecoders
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView
import jp.obtarel.showroom.feature.room.GiftButton
import jp.obtarel.showroom.feature.room.GiftSelectionDialogView
import jp.obtarel.showroom.feature.room.RoomCommentDialogView
import jp.obtarel.showroom.feature.vr360.model.VR360Comment
import jp.obtarel.showroom.feature.vr360.util.PermissionInquiryActivity_
import jp.obtarel.showroom.feature.vr360.view.VRChatView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import login.StandInCase
import login.all
import login.idleMainFor
import login.openTheLegacyLogin
import login.runMainUntil
import login.startTheLegacyShell
import login.tap
import login.tapAt
import login.type
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import standin.server.Room

/**
 * A logged-in viewer entering a VR360 room from the live list: the list knows the room as VR from its cell's tags, and a second
 * tap on the cell sends it through the device checks; only a device with a gyroscope reaches the VR room, and the VR
 * room, once the viewer accepts its network warning, loads its live from the server: the room's name, the live's
 * comments and its RTMP stream.
 */
@Config(qualifiers = "w360dp-h640dp")
class VrRoomEntryTest : StandInCase() {
    /** Room 101's live as a VR live, with Carol's comment placed straight ahead from before the viewer came in. */
    private fun vrLive() = server.state.rooms.getValue(101).apply {
        liveType = 1
        comments += mapOf("user_id" to 3, "name" to "Carol", "avatar_id" to 1, "comment" to "What a view", "created_at" to 100L,
            "lon" to 0, "lat" to 0, "rad" to 100)
    }

    /** Taps [vr]'s cell of the live list twice (the first tap plays it in the preview) and returns the device check that this starts. */
    private fun tapTheVrCell(navigation: NavigationActivity, vr: Room): Intent {
        fun cell() = navigation.window.decorView.all().filterIsInstance<RoomListOnLiveCellView>().firstOrNull { it.isShown && it.roomInfo.room_id == vr.id }
        runMainUntil { cell() != null }
        assertTrue(cell()!!.roomInfo.isVR)
        cell()!!.performClick()
        runMainUntil { navigation.window.decorView.all().any { it.id == R.id.video_name && it.isShown && (it as TextView).text == vr.name } }
        cell()!!.performClick()
        runMainUntil { shadowOf(navigation).peekNextStartedActivity() != null }
        return shadowOf(navigation).nextStartedActivity
    }

    /** The VR room that [entry] opens, on a device that decodes H.264 and AAC, once its network warning is accepted and it shows [vr]'s name and comments. */
    private fun enterTheRoom(entry: Intent, vr: Room): ActivityController<VRRoomActivity_> {
        deviceDecoders()
        val room = Robolectric.buildActivity(VRRoomActivity_::class.java, entry).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMainFor { room.get().roomName.text == vr.name && room.get().commentLog.adapter.count > 0 }
        return room
    }

    /**
     * The legacy shell, started logged out, with alice logged in as its user does: drawer, its guest header's Log in, the ID form's fields and
     * submit, tapped.
     */
    private fun logInThroughTheLegacyDrawer(): ActivityController<NavigationActivity> {
        val shell = startTheLegacyShell(server)
        val login = shell.get().openTheLegacyLogin()
        val form = login.get().loginFragment.requireView()
        form.type(R.id.loginIdField, "alice")
        form.type(R.id.passwordField, "alice-pass")
        form.findViewById<View>(R.id.submitButton).tap()
        runMainUntil { login.get().isFinishing }
        login.pause().stop().destroy()
        shell.get().drawerLayout.closeDrawers()
        return shell
    }

    private fun allowTheDevice() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun aVrCellOfTheLiveListOpensTheVrRoomOnlyOnADeviceWithAGyroscopeAndPlaysItsLive() {
        val vr = vrLive()
        val source = LocalRtmpSource()
        server.state.rtmpOrigin = source.url
        val shell = startTheLegacyShell(server, user = "alice")
        try {
            val inquiry = tapTheVrCell(shell.get(), vr)
            assertEquals(PermissionInquiryActivity_::class.java.name, inquiry.component!!.className)

            val refused = Robolectric.buildActivity(PermissionInquiryActivity_::class.java, inquiry).setup().get()
            assertNull(shadowOf(refused).nextStartedActivity)
            assertFalse(refused.isFinishing)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(refused.getString(R.string.vr_vr360_foreign_device_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

            allowTheDevice()
            val allowed = Robolectric.buildActivity(PermissionInquiryActivity_::class.java, inquiry).setup().get()
            val entry = shadowOf(allowed).nextStartedActivity
            assertEquals(VRRoomActivity_::class.java.name, entry.component!!.className)
            assertEquals("101", entry.extras!!.get(VRRoomActivity_.ROOM_ID_EXTRA).toString())
            assertTrue(allowed.isFinishing)

            val room = enterTheRoom(entry, vr)
            try {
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

    /**
     * The room shows its name, viewer count and footer apart; the footer's comment button shows the comments, its
     * comment field opens the comment form, which keeps an empty comment from being sent and posts a written one to the
     * room; the gift button of a viewer whose stars are used up opens the gift picker, and the picked Heart goes out from her
     * gold; a tap on a commenter opens the user dialog with its report action, whose tap asks and sends the report. The viewer
     * logs in through the legacy shell's own form, as the shell's users do.
     */
    @Test
    fun aViewerCommentsAndGiftsInTheVrRoomByTaps() {
        val vr = vrLive()
        val alice = server.state.users.getValue(1)
        alice.freeGifts[1] = 0 // no stars left
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the device's player opens the live's HLS stream
        allowTheDevice()
        val shell = logInThroughTheLegacyDrawer()
        try {
            val inquiry = tapTheVrCell(shell.get(), vr)
            val room = enterTheRoom(shadowOf(Robolectric.buildActivity(PermissionInquiryActivity_::class.java, inquiry).setup().get()).nextStartedActivity, vr)
            try {
                val activity = room.get()
                val footer = activity.footerView
                fun <T : View> find(id: Int) = footer.findViewById<T>(id)!!
                val window = Rect(0, 0, activity.window.decorView.width, activity.window.decorView.height)
                val shown = listOf(activity.roomName, activity.liveViewerNum, find<View>(R.id.gift_button), find<View>(R.id.comment_button), find<View>(R.id.comment_input))
                idleMainFor { shown.all { it.isShown } }
                val places = shown.map { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
                places.forEachIndexed { i, place ->
                    assertTrue("${shown[i]} at $place", !place.isEmpty && window.contains(place) && places.none { it !== place && Rect.intersects(it, place) })
                }
                // outside VR mode the VR mode's bar and the VR switcher's choices are hidden; the footer's VR button opens the
                // switcher with its choices, and a tap on its lower part closes it
                idleMainFor { !activity.footerBarVR.isShown }
                assertFalse(activity.commentLogButton2.isShown || activity.goggleModeImage.isShown || activity.normalModeImage.isShown)
                find<View>(R.id.vr_switch_button).tap()
                idleMainFor { activity.goggleModeImage.isShown && activity.normalModeImage.isShown }
                activity.findViewById<View>(R.id.view_normal_mode_footer).tap()
                idleMainFor { !activity.goggleModeImage.isShown }
                // its goggle image asks the VR warning, whose enable turns VR mode on: the VR bar replaces the footer; the bar's
                // collapsed row opens its full row, whose VR mode button opens the switcher, and its normal mode image leaves VR mode
                find<View>(R.id.vr_switch_button).tap()
                idleMainFor { activity.goggleModeImage.isShown }
                activity.goggleModeImage.tap()
                val warning = ShadowDialog.getLatestDialog() as AlertDialog
                assertTrue(warning.isShowing && warning.findViewById<TextView>(android.R.id.message)!!.text.startsWith(activity.getString(R.string.vr_warnings)))
                warning.getButton(DialogInterface.BUTTON_POSITIVE).tap()
                idleMainFor { activity.footerBarVR.isShown && activity.footerBarVR.translationY == 0f && !footer.isShown }
                assertTrue(activity.cardboardView.vrMode && !activity.goggleModeImage.isShown)
                activity.footerBarVRMore.tap()
                idleMainFor { activity.vrModeButton.isShown && activity.hiddenFooterBar.translationY == 0f }
                activity.vrModeButton.tap()
                idleMainFor { activity.normalModeImage.isShown }
                activity.normalModeImage.tap()
                idleMainFor { footer.isShown && footer.translationY == 0f && !activity.footerBarVR.isShown && !activity.normalModeImage.isShown }
                assertFalse(activity.cardboardView.vrMode)
                find<View>(R.id.comment_button).performClick()
                idleMainFor { activity.commentLog.isShown && activity.commentLog.translationX == 0f }

                // the comment form: an empty comment can't be sent, a written one reaches the stand-in and shows in the room
                find<View>(R.id.comment_input).performClick()
                idleMainFor { activity.fragmentManager.findFragmentByTag("VRRoomCommentDialogFragment")?.view != null }
                val form = activity.fragmentManager.findFragmentByTag("VRRoomCommentDialogFragment").view.all().filterIsInstance<RoomCommentDialogView>().single()
                assertFalse(form.sendButton.isEnabled)
                form.commentEditText.setText("Hello from the sphere")
                form.sendButton.performClick()
                idleMainFor {
                    vr.comments.any { it["user_id"] == 1 && it["comment"] == "Hello from the sphere" } &&
                        (0 until activity.commentLog.adapter.count).any { (activity.commentLog.adapter.getItem(it) as VR360Comment).text == "Hello from the sphere" }
                }

                // the gift button, with no stars left, opens the picker; the Heart picked there is sent by the button
                val giftButton = find<GiftButton>(R.id.gift_button)
                idleMainFor { giftButton.currentGift != null }
                giftButton.mRootView.performClick()
                idleMainFor { activity.fragmentManager.findFragmentByTag("gift_selection_dialog")?.view != null }
                val picker = activity.fragmentManager.findFragmentByTag("gift_selection_dialog").view.all().filterIsInstance<GiftSelectionDialogView>().single()
                picker.findViewById<ViewGroup>(R.id.gift_list).getChildAt(1).performClick() // Star, Heart, Rainbow
                idleMainFor { giftButton.currentGift?.gift_id == 2 }
                assertEquals(activity.getString(R.string.L_X_GOLD_S, "10"), giftButton.mCountText.text.toString())
                giftButton.mRootView.performClick()
                idleMainFor { alice.gold == 490 }

                // a tap on Carol's comment: the user dialog shows its report action, with its word
                val carol = activity.commentLog.all().filterIsInstance<VRChatView>().first { it.model?.name == "Carol" }
                carol.findViewById<View>(R.id.chat_body).performClick()
                idleMainFor { (activity.supportFragmentManager.findFragmentByTag("VRUserDialogFragment") as? DialogFragment)?.dialog?.isShowing == true }
                val report = (activity.supportFragmentManager.findFragmentByTag("VRUserDialogFragment") as DialogFragment).dialog!!.findViewById<TextView>(R.id.report)
                assertTrue(report.isShown && report.width > 0)
                assertEquals(activity.getString(R.string.L_REPORT_DO), report.text.toString())

                // its tap opens the report's yes/no question; yes sends the report of Carol in this room to the stand-in
                report.tapAt()
                idleMainFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text == activity.getString(R.string.user_report_info, "Carol") }
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                idleMainFor { vr.reports.any { it["user_id"] == 1 && it["reported_user_id"] == 3 } }
            } finally {
                room.pause().stop().destroy()
            }
        } finally {
            shell.pause().stop().destroy()
        }
    }
}
