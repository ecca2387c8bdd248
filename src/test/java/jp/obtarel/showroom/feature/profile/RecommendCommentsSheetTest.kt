package jp.obtarel.showroom.feature.profile

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import login.RoomCase
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.logIn
import login.shellAccount
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * Recommend comments from the room's profile sheet: the sheet shows a comment the service has published, its
 * recommend-comment button opens the room's list of them, and the list's post button opens the form, whose post sends
 * the user's own recommendation to wait for the service's review.
 */
class RecommendCommentsSheetTest : RoomCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    /** The clickable node of the [screen] under this fragment that shows just [label], once it is there. */
    private fun <T : Fragment> Fragment.button(screen: Class<T>, label: String): SemanticsNode {
        var node: SemanticsNode? = null
        idleMainFor {
            node = all().filterIsInstance(screen).firstOrNull()?.view?.composeRoot()?.tree()
                ?.firstOrNull { it.texts() == listOf(label) && SemanticsActions.OnClick in it.config }
            node != null
        }
        return node!!
    }

    @Test
    fun theSheetShowsAPublishedCommentOpensTheRoomsListAndPostsTheUsersOwn() {
        // a comment that the service's review has published (status 1); only the server publishes
        server.state.rooms.getValue(101).recommendComments[2] = mapOf("comment" to "Bob sings well", "status" to 1, "name" to "Bob",
            "avatar_url" to "${server.baseUrl}img/avatar/2.png", "created_at" to 100L, "updated_at" to 100L)
        // logged in before the shell starts: the shell's own account load, answered after a later login, would store the guest's
        shellAccount(server)
        app.logIn("carol")
        val room = enterRoom(101).roomFragment!!
        // as "see more" on the room menu's card opens it
        ProfileDialogFragment.newInstance(101).showIfAbsent(room.childFragmentManager)

        // the sheet shows the published comment above its recommend-comment buttons
        idleMainFor { room.all().filterIsInstance<RoomProfileFragment>().firstOrNull()?.view?.composeRoot()?.texts().orEmpty().contains("Bob sings well") }
        room.button(RoomProfileFragment::class.java, app.getString(R.string.L_RECOMMEND_COMMENT)).click()
        idleMainFor { room.all().any { it is ProfileRecommendCommentsFragment && it.view != null } }

        room.button(ProfileRecommendCommentsFragment::class.java, app.getString(R.string.L_POST_COMMENT)).click()
        var input: SemanticsNode? = null
        idleMainFor {
            input = room.all().filterIsInstance<ProfileRecommendCommentPostDialogFragment>().firstOrNull()?.view?.composeRoot()?.tree()
                ?.firstOrNull { SemanticsActions.SetText in it.config }
            input != null
        }
        input!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Come and listen"))
        // the post button takes the text once the field shows it
        idleMainFor {
            room.all().filterIsInstance<ProfileRecommendCommentPostDialogFragment>().single().view?.composeRoot()?.tree()
                ?.any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Come and listen" } == true
        }
        room.button(ProfileRecommendCommentPostDialogFragment::class.java, app.getString(R.string.L_POST)).click()
        val carol = server.state.users.values.single { it.accountId == "carol" }.id
        idleMainFor { server.state.rooms.getValue(101).recommendComments[carol] != null }
        assertEquals("Come and listen" to 2, server.state.rooms.getValue(101).recommendComments.getValue(carol).let { it["comment"] to it["status"] })
    }
}
