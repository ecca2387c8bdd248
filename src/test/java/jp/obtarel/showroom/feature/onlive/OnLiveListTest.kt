package jp.obtarel.showroom.feature.onlive

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import login.pointTheShellAt

/** The legacy live list job: the /onlives screen in the shell shows a cell for each of the server's lives. */
class OnLiveListTest : StandInCase() {

    @Before
    fun pointTheAppAtTheStandIn() {
        pointTheShellAt(server)
    }

    @Test
    fun liveListShowsACellForEachLiveOnAir() {
        val route = Intent(ApplicationProvider.getApplicationContext(), NavigationActivity::class.java).putExtra("url", "showroom:///onlives")
        val controller = Robolectric.buildActivity(NavigationActivity::class.java, route).setup()
        val shell = controller.get()
        val expected = server.state.rooms.values.filter { it.onAir }.map { it.id }
        var shown = emptyList<Int>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = cells(shell.window.decorView).map { it.roomInfo.room_id }.distinct().sorted()
            if (shown.size >= expected.size) break
            Thread.sleep(50)
        }
        assertEquals(expected.sorted(), shown)
        controller.destroy() // off the process-wide event bus
    }

    private fun cells(view: View): List<RoomListOnLiveCellView> =
        (view as? RoomListOnLiveCellView)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { cells(g.getChildAt(it)) } }.orEmpty()
}
