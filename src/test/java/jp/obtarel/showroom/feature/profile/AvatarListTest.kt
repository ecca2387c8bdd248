package jp.obtarel.showroom.feature.profile

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import login.RoomCase
import login.all
import login.composeRoot
import login.idleMainFor
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The room's avatars (job 42): the room's profile sheet shows the first four avatars the room gives
 * its fans, and its "to the list" button opens the list of them all.
 */
class AvatarListTest : RoomCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun theProfilesAvatarButtonListsAllTheRoomsAvatars() {
        val room = enterRoom(101).roomFragment!!
        // as "see more" on the room menu's card opens it
        ProfileDialogFragment.newInstance(101).showIfAbsent(room.childFragmentManager)
        val toList = app.getString(R.string.L_GO_TO_LIST)
        var button: SemanticsNode? = null
        idleMainFor {
            val profile = room.all().filterIsInstance<RoomProfileFragment>().firstOrNull()
            button = profile?.view?.composeRoot()?.tree()?.firstOrNull { it.texts() == listOf(toList) && SemanticsActions.OnClick in it.config }
            button != null
        }
        button!!.config[SemanticsActions.OnClick].action!!.invoke()

        idleMainFor { room.all().any { it is AvatarListFragment && it.view != null } }
        val avatars = room.all().filterIsInstance<AvatarListFragment>().single().requireArguments().getStringArrayList("avatarList")!!
        assertEquals(listOf(11, 12, 13, 14, 15).map { "${server.baseUrl}img/avatar/$it.png" }, avatars)
    }
}
