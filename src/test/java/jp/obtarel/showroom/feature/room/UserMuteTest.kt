package jp.obtarel.showroom.feature.room

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.fragment.app.DialogFragment
import app.room.ui.BlockConfirmDialog
import app.room.ui.MuteConfirmDialog
import app.room.ui.UserReportDialogFragment
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.menu.timeline.TimelineCommentCellView
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.logIn
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Hiding a user from the card that a tap on them opens in the room: a viewer's mute, once confirmed
 * (MuteConfirmDialog), hides the user through the room screen's block view model; the owner's block
 * (BlockConfirmDialog) blocks their posts at the server too; either way their comments leave the room's timeline,
 * and those of others stay. A report from the card (UserReportDialogFragment) lists the server's reasons and places and
 * sends the user's choice and text.
 */
class UserMuteTest : OwnRoomCase() {
    private val ids get() = (0 until screen.timelineManager.getCommentCount()).map { screen.timelineManager.getCommentAt(it).user_id }
    private lateinit var screen: ShowRoomFragment

    /** [user] enters room 101 (bob as its owner), where alice (1), then carol (3), comment; the room's timeline shows both. */
    private fun enterWithComments(user: String) {
        screen = if (user == "bob") enterOwnRoom(101, user) else enterRoom(101, user)
        val live = server.state.rooms.getValue(101).liveId
        var posts = 0
        for ((name, id) in listOf("alice" to 1, "carol" to 3)) {
            val poster = StandInAccount(server)
            runBlocking { poster.login.loginWithId(name, "$name-pass", "") }
            idleMainFor {
                if (posts++ % 20 == 0) runBlocking { poster.api.postLiveComment(live, "hello from $name", 0) }
                id in ids
            }
        }
        // the posters' logins took the device's session (one cookie store): the room's user logs in again
        val app = screen.requireActivity().application as App
        app.logIn(user)
    }

    /** Taps alice's comment in the room's timeline, which opens her card, and taps its button [label]; the confirmation [T] it opens. */
    private inline fun <reified T : DialogFragment> confirmFromCard(label: Int): T {
        var cell: TimelineCommentCellView? = null
        idleMainFor {
            cell = screen.requireView().all().filterIsInstance<TimelineCommentCellView>().firstOrNull { it.isShown && "hello from alice" in it.texts() }
            cell != null
        }
        cell!!.all().first { it.hasOnClickListeners() }.performClick()
        val text = screen.getString(label)
        var button: SemanticsNode? = null
        idleMainFor {
            button = screen.childFragmentManager.findFragmentByTag("RoomProfileDialogFragment")?.view?.composeRoot()?.tree()
                ?.firstOrNull { SemanticsActions.OnClick in it.config && text in it.texts() }
            button != null
        }
        button!!.click()
        var shown: T? = null
        idleMainFor {
            shown = screen.all().filterIsInstance<T>().firstOrNull()
            shown?.dialog != null
        }
        return shown!!
    }

    @Test
    fun aMutedUsersCommentsLeaveTheTimeline() {
        enterWithComments("carol")
        val confirm = confirmFromCard<MuteConfirmDialog>(R.string.L_MUTE)
        confirm.binding.executePendingBindings()
        confirm.binding.negativeButton.performClick()

        idleMainFor { 1 !in ids }
        assertEquals(3, ids.first())
        assertEquals(emptySet<Int>(), server.state.rooms.getValue(101).blockedPosters)
    }

    @Test
    fun theOwnersBlockStopsTheUsersPostsAndTakesTheirCommentsOut() {
        enterWithComments("bob")
        val confirm = confirmFromCard<BlockConfirmDialog>(R.string.L_BLOCK)
        confirm.binding.executePendingBindings()
        confirm.binding.negativeButton.performClick()

        idleMainFor { 1 !in ids }
        assertEquals(setOf(1), server.state.rooms.getValue(101).blockedPosters)
        assertEquals(3, ids.first())
    }

    @Test
    fun aReportFromTheCardReachesTheServerWithTheUsersReasonAndText() {
        enterWithComments("carol")
        val form = confirmFromCard<UserReportDialogFragment>(R.string.L_REPORT_DO).dialog!!
        val reasons = form.findViewById<Spinner>(R.id.categoriesSpinner)
        assertEquals(server.state.userReportCategories.values.toList(), (0 until reasons.count).map { reasons.getItemAtPosition(it) })
        reasons.setSelection(1)
        form.findViewById<Spinner>(R.id.placesSpinner).setSelection(2)
        form.findViewById<EditText>(R.id.comment).setText("She posts other people's addresses")
        form.findViewById<Button>(R.id.send_button).performClick()

        val reports = server.state.rooms.getValue(101).reports
        idleMainFor { reports.isNotEmpty() }
        assertEquals(mapOf("user_id" to 3, "reported_user_id" to 1, "category_id" to 2, "place_id" to 3, "comment" to "She posts other people's addresses"), reports.single())
    }
}
