package cytera

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cytera.event.compose.EventToggle
import event.EventFragment
import event.EventViewModel
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.RoomFragment
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment
import jp.obtarel.showroom.feature.room.menu.RoomMenuTabView
import login.RoomCase
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The liver dashboard's event tab: its floating buttons are the current/past toggle and the maximize
 * button, and the toggle switches the tab between the current event and the past events, which count the room's
 * ended events.
 */
class EventToggleTest : RoomCase() {
    /** The texts of the room's floating buttons, in the ComposeView the room lays over its menu. */
    private fun RoomFragment.buttons(): List<SemanticsNode> {
        val frame = binding!!.middleFrame
        val view = (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<ComposeView>().single()
        return view.composeRoot()!!.tree().filter { SemanticsActions.OnClick in it.config }
    }

    @Test
    fun theEventTabsToggleSwitchesBetweenCurrentAndPastEvents() {
        // Room 101 runs an event: its dashboard opens on the event tab.
        val screen = enterRoom(101)
        val room = screen.roomFragment!!
        fun pager() = screen.all().filterIsInstance<RoomMenuFragment>().firstNotNullOfOrNull { it.view?.findViewById<ViewPager>(R.id.room_menu_view_pager) }
        idleMainFor { pager()?.currentItem == 1 }
        screen.all().filterIsInstance<RoomMenuFragment>().first { it.view != null }.requireView().requireViewById<RoomMenuTabView>(R.id.room_menu_tab).onTabClicked(2)
        val app = RuntimeEnvironment.getApplication()
        val past = app.getString(R.string.L_PAST_EVENT)
        val current = app.getString(R.string.L_CURRENT_EVENT)
        val fullScreen = app.getString(R.string.L_FULL_SCREEN)
        idleMainFor { screen.all().any { it is EventFragment && it.isResumed } && room.buttons().any { past in it.texts() } }
        assertEquals(listOf(listOf(past), listOf(fullScreen)), room.buttons().map { it.texts() }.filter { it.isNotEmpty() })

        room.buttons().first { past in it.texts() }.click()
        val dashboard = screen.all().filterIsInstance<CyteRaFragment>().first()
        val events = ViewModelProvider(dashboard)[EventViewModel::class.java]
        idleMainFor { events.uiState.value.currentEventToggle == EventToggle.Past && room.buttons().any { current in it.texts() } }
        // The past events: the room has taken part in one event that has ended ("Winter ranking").
        val count = app.getString(R.string.L_PAST_EVENT_COUNT, "1")
        idleMainFor { screen.all().filterIsInstance<EventFragment>().any { it.view?.composeRoot()?.texts()?.contains(count) == true } }
    }
}
