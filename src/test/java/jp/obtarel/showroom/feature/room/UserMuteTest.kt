package jp.obtarel.showroom.feature.room

import app.room.ui.BlockConfirmDialog
import app.room.ui.MuteConfirmDialog
import jp.obtarel.showroom.App
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.idleMainFor
import login.logIn
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Hiding a user from their card (job 33): a viewer's mute (MuteConfirmDialog) hides the user through the room
 * screen's block view model, the owner's block (BlockConfirmDialog) blocks their posts at the server too; either
 * way their comments leave the room's timeline, and those of others stay.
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

    @Test
    fun aMutedUsersCommentsLeaveTheTimeline() {
        enterWithComments("carol")
        val confirm = MuteConfirmDialog.newInstance(1, "Alice")
        confirm.showDialog(screen.childFragmentManager)
        idleMainFor { confirm.dialog != null }
        confirm.binding.executePendingBindings()
        confirm.binding.negativeButton.performClick()

        idleMainFor { 1 !in ids }
        assertEquals(3, ids.first())
        assertEquals(emptySet<Int>(), server.state.rooms.getValue(101).blockedPosters)
    }

    @Test
    fun theOwnersBlockStopsTheUsersPostsAndTakesTheirCommentsOut() {
        enterWithComments("bob")
        val confirm = BlockConfirmDialog.newInstance(1, "Alice", 101)
        confirm.showDialog(screen.childFragmentManager)
        idleMainFor { confirm.dialog != null }
        confirm.binding.executePendingBindings()
        confirm.binding.negativeButton.performClick()

        idleMainFor { 1 !in ids }
        assertEquals(setOf(1), server.state.rooms.getValue(101).blockedPosters)
        assertEquals(3, ids.first())
    }
}
