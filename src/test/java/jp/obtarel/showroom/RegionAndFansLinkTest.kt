package jp.obtarel.showroom

import android.net.Uri
import android.widget.ListView
import androidx.navigation.fragment.NavHostFragment
import app.navigation2.PopUpToOption
import jp.obtarel.showroom.feature.region.RegionItemView
import jp.obtarel.showroom.feature.region.RegionSelectFragment
import jp.obtarel.showroom.feature.room.ralvador.RalvaDorDialogFragment
import jp.obtarel.showroom.net.value.Region
import login.StandInCase
import login.idleMainFor
import login.startTheShell
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The newer shell's region and active-fan list links open their screens in its nav host: the
 * region list that the shell loaded with its menu, where a tap on another region switches to it, and the fans of
 * the room that the link names.
 */
class RegionAndFansLinkTest : StandInCase() {

    private fun MainActivity.open(link: String): NavHostFragment {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        idleMainFor { (application as App).regionList != null }
        navigator.navigate(this, router.resolve(Uri.parse(link)), PopUpToOption.NoPopUp)
        return host
    }

    @Test
    fun theRegionLinkListsTheRegionsAndATapOnAnotherSwitchesIt() {
        val main = startTheShell(server)
        val host = main.open("showroom:///region")
        fun list() = (host.childFragmentManager.primaryNavigationFragment as? RegionSelectFragment)?.view?.findViewById<ListView>(R.id.list_view)
        idleMainFor { list()?.childCount == 2 }
        assertEquals(R.id.regionSelectFragment, host.navController.currentDestination?.id)
        val list = list()!!
        val regions = (0 until 2).map { list.adapter.getItem(it) as Region }
        assertEquals(listOf("Japan" to true, "Global" to false), regions.map { it.name to it.is_current })

        // A tap on the other region posts it; once the dialog's plane has landed, that row is the checked one.
        list.performItemClick(list.getChildAt(1), 1, list.adapter.getItemId(1))
        idleMainFor { (list.getChildAt(1) as RegionItemView).isChecked }
        assertEquals("Global", server.state.guestRegion)
        assertEquals("Global", (main.application as App).regionList.single { it.is_current }.name)
    }

    @Test
    fun theActiveFanLinkOpensTheFansOfItsRoom() {
        val host = startTheShell(server).open("showroom:///active_fan_list?room_id=102")
        fun fans() = host.childFragmentManager.fragments.filterIsInstance<RalvaDorDialogFragment>().firstOrNull()
        idleMainFor { fans()?.fanViewModel?.room != null }
        assertEquals(102, fans()!!.fanViewModel.roomId)
    }
}
