package app.room.menu

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.preliminary.PreliminaryEventFragment
import cytera.CyteRaFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.RoomFragment
import login.RoomCase
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.texts
import login.tree
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The room's floating buttons: RoomFragment lays them over the room menu. The
 * preliminary button opens the room's preliminary event panel and closes it again; the maximize
 * button, which the liver dashboard shows on its theme tab, opens the maximized dashboard; the
 * video's full-screen button lays the full-screen window over the room.
 */
class FloatingButtonsTest : RoomCase() {
    /** The floating buttons, in the ComposeView the room lays over its menu. */
    private fun RoomFragment.buttons(): List<SemanticsNode> {
        val frame = binding!!.middleFrame
        return (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<ComposeView>().single().composeRoot()!!.tree().filter { SemanticsActions.OnClick in it.config }
    }

    private fun RoomFragment.panel() = childFragmentManager.findFragmentById(R.id.preliminary_container) as? PreliminaryEventFragment

    @Test
    fun thePreliminaryButtonOpensThePanelAndClosesItAgain() {
        val room = enterRoom(101).roomFragment!!
        // The preliminary button is the one with no label.
        idleMainFor { room.buttons().any { it.texts().isEmpty() } }
        room.buttons().first { it.texts().isEmpty() }.click()
        idleMainFor { room.panel()?.isVisible == true }

        // A second tap closes it: the room's navigation event went back to none after the first.
        Thread.sleep(300) // the button takes one tap in 300 ms
        room.buttons().first { it.texts().isEmpty() }.click()
        idleMainFor { room.panel() == null }
    }

    @Test
    fun theDashboardsMaximizeButtonOpensTheMaximizedDashboard() {
        // Room 102 runs no event: its dashboard opens on the theme tab, which shows the maximize button.
        val screen = enterRoom(102)
        val room = screen.roomFragment!!
        turnMenuTo(screen, 2)
        val fullScreen = RuntimeEnvironment.getApplication().getString(R.string.L_FULL_SCREEN)
        idleMainFor { screen.all().any { it is CyteRaFragment && it.isResumed } && room.buttons().any { fullScreen in it.texts() } }

        room.buttons().first { fullScreen in it.texts() }.click()
        val dashboard = screen.all().filterIsInstance<CyteRaFragment>().first()
        idleMainFor { dashboard.childFragmentManager.findFragmentByTag("MaximizeCyteRaDialogFragment") != null }
    }

    @Test
    fun theVideosFullScreenButtonLaysTheWindowOverTheRoom() {
        val screen = enterRoom(101)
        val room = screen.roomFragment!!
        room.binding!!.closeButton.performClick()
        idleMainFor { screen.fullScreenFragment?.isResumed == true }
        assertSame(screen.fullScreenFragment, screen.childFragmentManager.findFragmentByTag("FullScreenFragment"))
    }
}
