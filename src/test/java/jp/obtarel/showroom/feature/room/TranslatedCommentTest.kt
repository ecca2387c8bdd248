package jp.obtarel.showroom.feature.room

import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.timeline.TimelineFragment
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
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Translated comments: in a room on the translation service's white list, on a device whose language is
 * Indonesian ("in", with Remote Config's translate_comment_enabled on by default), the timeline's comment tab offers the
 * comment-language toggle; a viewer who picks Indonesia reads the comments posted afterwards as the service sends them,
 * in the comment tab's translated list.
 */
@Config(qualifiers = "in")
class TranslatedCommentTest : RoomCase() {
    private fun clickable(root: View): List<SemanticsNode> = root.all().filterIsInstance<ViewRootForTest>()
        .mapNotNull { (it as View).composeRoot() }.flatMap { it.tree() }.filter { SemanticsActions.OnClick in it.config }

    /** Enters room 101, picks the timeline's comment tab and, among the floating buttons, Indonesia; gives the timeline. */
    private fun pickIndonesiaInRoom(): TimelineFragment {
        val screen = enterRoom(101)
        var timeline: TimelineFragment? = null

        // The room menu turns to its timeline; its comment tab is picked.
        val commentTab = RuntimeEnvironment.getApplication().getString(R.string.time_line_tab_comment)
        idleMainFor {
            timeline = screen.all().filterIsInstance<TimelineFragment>().firstOrNull { it.view != null }
            timeline?.let { t -> clickable(t.requireView()).any { commentTab in it.texts() } } == true
        }
        clickable(timeline!!.requireView()).first { commentTab in it.texts() }.click()

        // The comment-language toggle shows among the room's floating buttons; a tap picks Indonesia.
        val buttons = screen.roomFragment!!.binding!!.middleFrame.all().filterIsInstance<ComposeView>()
        idleMainFor { buttons.any { b -> clickable(b).any { "Indonesia" in it.texts() } } }
        buttons.flatMap { clickable(it) }.first { "Indonesia" in it.texts() }.click()
        return timeline!!
    }

    @Test
    fun aViewerWhoPicksIndonesiaReadsThePostedCommentsTranslation() {
        val room = server.state.rooms.getValue(101).apply { commentsTranslated = true }
        val timeline = pickIndonesiaInRoom()
        idleMainFor { server.translation.readers(room.bcsvrKey).isNotEmpty() }

        val alice = StandInAccount(server)
        runBlocking { alice.login.loginWithId("alice", "alice-pass", "") }
        runBlocking { alice.api.postLiveComment(room.liveId, "selamat malam", 0) }
        // The comment tab's own list is hidden now: the text shows only in the translated list.
        idleMainFor { timeline.requireView().all().any { it is TextView && it.isShown && it.text.toString() == "selamat malam" } }
    }

    /** With the translation service's socket down, the translated list gives way to the disconnected screen and its retry button. */
    @Test
    fun aViewerWhosTranslationCannotConnectIsOfferedARetry() {
        server.state.rooms.getValue(101).commentsTranslated = true
        server.translation.stop()
        val timeline = pickIndonesiaInRoom()
        val retry = RuntimeEnvironment.getApplication().getString(R.string.L_RETRY)
        idleMainFor { clickable(timeline.requireView()).any { retry in it.texts() } }
    }
}
