package broadcasting.livetag

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import broadcast.menu.click
import broadcast.menu.ownersMenu
import broadcast.menu.dialogScreen
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.OwnRoomCase
import livetag.dialog.LiveTagSelectDialogFragment
import login.click
import login.idleMainFor
import login.texts
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Job 50, live tags: the owner on air opens the tags from their menu, picks one that another live on air uses, and
 * the live takes the tags they set.
 */
class LiveTagSelectTest : OwnRoomCase() {
    @Test
    fun theOwnerOnAirSetsATagThatAnotherLiveUses() {
        val room = enterOwnRoom(101, "bob").roomFragment!!
        val menu = room.ownersMenu()
        menu.click(room.getString(R.string.L_LIVE_TAG))
        fun screen() = menu.dialogScreen<LiveTagSelectDialogFragment>()
        fun button(text: String): SemanticsNode? = screen().firstOrNull { SemanticsActions.OnClick in it.config && it.texts() == listOf(text) }

        // the tags of the lives on air (bob's music and acoustic, carol's chat) are offered
        val chat = room.getString(R.string.L_SHAP_X, "chat")
        idleMainFor { button(chat) != null }
        button(chat)!!.click()
        idleMainFor { screen().none { it.texts() == listOf(chat) && SemanticsActions.OnClick in it.config } }
        button(room.getString(R.string.L_SETUP_LIVE_TAG))!!.click()
        idleMainFor { screen().isEmpty() }
        assertEquals(listOf("chat"), server.state.rooms.getValue(101).liveTags)
    }
}
