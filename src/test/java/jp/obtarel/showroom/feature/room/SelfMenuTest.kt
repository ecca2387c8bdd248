package jp.obtarel.showroom.feature.room

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.lifecycle.ViewModelProvider
import app.room.viewmodel.JallaTecViewModel
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import kotlinx.coroutines.runBlocking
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
 * Active fans in the room: the footer's avatar opens the viewer's own menu, which loads
 * their fan level in the room, what the next level and the boost ask, into the room's fan-boost
 * view model that the progress and boost dialogs read.
 */
class SelfMenuTest : RoomCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun theAvatarOpensTheViewersOwnMenuWithTheirFanLevel() {
        val screen = enterRoom(101, "alice")
        runBlocking { repeat(2) { app.srApi.postLiveComment(server.state.rooms.getValue(101).liveId, "hello $it", 0) } }
        val room = screen.roomFragment!!

        room.requireView().all().filterIsInstance<ViewerFooterViewBase>().single().user_avatar()
        val fans = ViewModelProvider(screen)[JallaTecViewModel::class.java]
        idleMainFor { room.childFragmentManager.findFragmentByTag("SelfMenuPopupDialogFragment") != null && fans.bonusLevel != null }
        assertEquals(1, fans.room!!.totalUserCount)
        assertEquals(2, fans.level!!.level)
        assertEquals(3, fans.level!!.nextLevel!!.level)
        // no paid gift yet: the boost is offered
        assertEquals(1, fans.bonusLevel!!.nextLevel!!.conditions.single().conditionDetails.single().goal)
    }

    /** The menu's next-level and boost conditions open their dialogs over the room, which share the room's fan state. */
    @Test
    fun theMenusConditionsOpenTheProgressAndBoostDialogs() {
        val room = enterRoom(101, "alice").roomFragment!!
        room.requireView().all().filterIsInstance<ViewerFooterViewBase>().single().user_avatar()
        fun tap(text: Int) {
            val label = app.getString(text)
            var node: SemanticsNode? = null
            idleMainFor {
                val menu = room.childFragmentManager.findFragmentByTag("SelfMenuPopupDialogFragment")
                node = menu?.view?.composeRoot()?.tree()?.firstOrNull { SemanticsActions.OnClick in it.config && label in it.texts() }
                node != null
            }
            node!!.config[SemanticsActions.OnClick].action!!.invoke()
        }
        tap(R.string.L_FANS_NEXT_LEVEL)
        idleMainFor { room.childFragmentManager.findFragmentByTag("JallaTecProgressDialogFragment")?.view != null }
        tap(R.string.L_FANS_PAID_GIFT)
        idleMainFor { room.childFragmentManager.findFragmentByTag("JallaTecBoostDialogFragment")?.view != null }
    }
}
