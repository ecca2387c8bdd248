package app.mission

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment
import jp.obtarel.showroom.feature.room.menu.RoomMenuTabView
import login.RoomCase
import login.all
import login.idleMainFor
import mission.components.MissionItem2
import org.junit.Assert.assertEquals
import org.junit.Test
import otherlive.OthersTabFragment

/**
 * Missions (job 64) in the room menu's "others" tab, as a logged-in viewer sees them: its missions page lists the
 * server's daily missions with the viewer's progress.
 */
class MissionScreenTest : RoomCase() {

    @Test
    fun theOthersTabsMissionPageListsTheServersMissions() {
        val room = enterRoom(user = "alice")
        // The menu's pages have loaded once its opening has turned it to the timeline: a tap before that turns nothing.
        fun menu() = room.all().filterIsInstance<RoomMenuFragment>().firstOrNull { it.view?.findViewById<ViewPager>(R.id.room_menu_view_pager)?.currentItem == 1 }
        idleMainFor { menu() != null }
        // The menu's fourth tab holds other lives and missions.
        menu()!!.requireView().requireViewById<RoomMenuTabView>(R.id.room_menu_tab).onTabClicked(3)
        idleMainFor { room.all().any { it is OthersTabFragment && it.view != null } }
        val others = room.all().filterIsInstance<OthersTabFragment>().first()
        // The page's second inner tab (a Compose button) selects it.
        OthersTabFragment::class.java.getDeclaredMethod("selectTab", Int::class.java).apply { isAccessible = true }.invoke(others, 1)

        idleMainFor { missions(others).isNotEmpty() }
        assertEquals(server.state.missions.map { it.title }, missions(others).map { it.name })
    }

    private fun missions(others: OthersTabFragment): List<MissionItem2> =
        others.childFragmentManager.fragments.filterIsInstance<MissionFragment>().firstOrNull()
            ?.let { ViewModelProvider(it)[MissionViewModel::class.java].uiState.value.tabs.flatMap { tab -> tab.contents } }
            ?.filterIsInstance<MissionItem2>().orEmpty()
}
