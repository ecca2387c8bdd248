package app.hilt.menu

import androidx.compose.ui.platform.ComposeView
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.menu.button.RoomFooterButtonView
import login.RoomCase
import login.idleMainFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The landscape room's left window: the footer's VS button opens the VS window, its battle ranking composed, in the
 * room's left container, and turning the phone upright closes it.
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
}
