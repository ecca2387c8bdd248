package app.hilt.menu

import android.view.View
import androidx.compose.ui.platform.ComposeView
import jp.obtarel.showroom.feature.room.menu.landscape.EventAndSupportWindow
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.menu.button.RoomFooterButtonView
import login.RoomCase
import login.composeRoot
import login.idleMainFor
import login.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The landscape room's left window: the footer's VS button opens the VS window, its battle ranking composed, in the
 * room's left container, and turning the phone upright closes it; the event button opens the event window, which shows
 * the room's running event.
 */
@Config(qualifiers = "land")
class LeftWindowTest : RoomCase() {
    @Test
    fun theVsButtonOpensItsWindowOnTheLeftAndPortraitClosesIt() {
        val screen = enterRoom()
        val room = screen.roomFragment!!
        val left = screen.leftWindow!!
        val tap = { room.requireView().findViewById<RoomFooterButtonView>(R.id.vs_button)!!.onClick!!() }
        idleMainFor { tap(); left.isWindowShowing(WindowType.Vs) }
        val window = left.getWindowByType(WindowType.Vs)!!
        assertSame(screen.leftWindowContainer, left.requireView().parent)
        assertSame(left.requireView(), window.parent)
        val ranking = window.findViewById<ComposeView>(R.id.vs_compose_view)!!
        idleMainFor { ranking.childCount > 0 }

        screen.onConfigurationChanged(android.content.res.Configuration(screen.resources.configuration).apply {
            orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT
        })
        idleMainFor { !window.isOpen }
        assertFalse(left.isAnyWindowShowing())
    }

    @Test
    fun theEventButtonOpensTheEventWindowWithTheRoomsRunningEvent() {
        val screen = enterRoom()
        val room = screen.roomFragment!!
        val left = screen.leftWindow!!
        val tap = { room.requireView().findViewById<RoomFooterButtonView>(R.id.event_button)!!.onClick!!() }
        idleMainFor { tap(); left.isWindowShowing(WindowType.EventAndSupport) }
        val window = left.getWindowByType(WindowType.EventAndSupport) as EventAndSupportWindow
        val content = window.binding.eventAndSupportView
        val compose = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ComposeView>().single()
        // Room 101 takes part in the stand-in's running event, "Spring ranking".
        idleMainFor { compose.composeRoot()?.texts().orEmpty().any { "Spring ranking" in it } }
        assertEquals(View.VISIBLE, content.visibility)
    }
}
