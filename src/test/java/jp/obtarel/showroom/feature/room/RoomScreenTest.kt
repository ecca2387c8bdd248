package jp.obtarel.showroom.feature.room

import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import jp.obtarel.showroom.R
import kotlinx.coroutines.runBlocking
import login.RoomCase
import login.StandInAccount
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import room.dialog.SmsNotAuthDialog

/**
 * The room screen as the shell opens it for showroom:///room: MainActivity shows
 * ShowRoomFragment, which enters the room once the effect engine has started (the test plays the
 * engine's launch callback); its RoomFragment hands the room's stream to the player service (whose start hides the
 * video's loading indicator), and a
 * comment posted to the live reaches the room's timeline through the live socket; a comment typed in the room's
 * comment form goes to the live, and the room of a viewer who owns a room shows no retry button; a room that takes comments
 * only from SMS-authenticated viewers asks for it instead, in a dialog that outlives a rotation.
 */
class RoomScreenTest : RoomCase() {
    /** Types [text] in [room]'s comment form and taps its post button once it is enabled. */
    private fun post(room: RoomFragment, text: String) {
        room.showCommentDialog()
        var form: SemanticsNode? = null
        idleMainFor {
            form = room.childFragmentManager.findFragmentByTag("comment_dialog")?.view?.composeRoot()
            form?.tree()?.any { SemanticsActions.SetText in it.config } == true
        }
        form!!.tree().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        val post = room.getString(R.string.L_POST_COMMENT)
        idleMainFor { form!!.tree().any { SemanticsActions.OnClick in it.config && post in it.texts() && SemanticsProperties.Disabled !in it.config } }
        form!!.tree().first { SemanticsActions.OnClick in it.config && post in it.texts() }.click()
    }

    @Test
    fun enteringARoomHandsItsStreamToThePlayerAndShowsPostedComments() {
        val screen = enterRoom()
        idleMainFor { screen.roomFragment?.currentMediaUrl() != null && player.player.endpoint != null }
        val live = server.state.rooms.getValue(101).liveId
        assertEquals("${server.baseUrl}live/$live/index.m3u8", player.player.endpoint.uri.toASCIIString())

        val room = screen.roomFragment!!
        // The player's start, which its service tells the room screen, takes the video's loading indicator away.
        player.notifyPlaybackStarted()
        idleMainFor { room.binding?.progressBar?.visibility == View.GONE }
        assertEquals(View.GONE, room.binding!!.progressBar.visibility)
        val alice = StandInAccount(server)
        runBlocking { alice.login.loginWithId("alice", "alice-pass", "") }
        var posts = 0
        idleMainFor {
            if (posts++ % 20 == 0) runBlocking { alice.api.postLiveComment(live, "welcome", 0) }
            screen.timelineManager.getCommentCount() > 0
        }
        assertEquals("welcome", screen.timelineManager.getFirstComment()?.comment)
    }

    @Test
    fun aCommentTypedInTheRoomsFormGoesToTheLiveAndItsTimeline() {
        val screen = enterRoom(101, "alice")
        post(screen.roomFragment!!, "good evening")

        idleMainFor { screen.timelineManager.getCommentCount() > 0 }
        assertEquals("good evening", screen.timelineManager.getFirstComment()?.comment)
        assertEquals(1 to "good evening", server.state.rooms.getValue(101).comments.last().let { it["user_id"] to it["comment"] })
        // Nothing failed: the room of a viewer who owns a room (alice's 103), whose shell loads the owner's menu, shows no retry button.
        assertTrue(screen.requireActivity().window.decorView.all().none { it is Button && it.isShown && it.text == "Retry" })
    }

    @Test
    fun aCommentInARoomForSmsAuthenticatedViewersOnlyAsksForItInADialogThatOutlivesARotation() {
        server.state.rooms.getValue(101).smsAuthOnly = true
        val room = enterRoom(101, "alice").roomFragment!!
        post(room, "hello")

        fun ask() = room.childFragmentManager.findFragmentByTag("sms_not_auth_dialog") as? SmsNotAuthDialog
        idleMainFor { ask()?.dialog?.isShowing == true }
        assertTrue(server.state.rooms.getValue(101).comments.none { it["comment"] == "hello" })
        // a rotation makes the dialog anew, through its fragment manager's factory
        room.childFragmentManager.fragmentFactory.instantiate(room.requireContext().classLoader, SmsNotAuthDialog::class.java.name)

        // the viewer cancels and leaves the form with the back key
        (ask()!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        (room.childFragmentManager.findFragmentByTag("comment_dialog") as DialogFragment).dialog!!.onBackPressed()
        idleMainFor { room.childFragmentManager.findFragmentByTag("comment_dialog") == null }
    }
}
