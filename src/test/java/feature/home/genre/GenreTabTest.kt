package feature.home.genre

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.home.HomeFragment
import login.StandInCase
import login.idleMainFor
import login.startTheShell
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * The home's genre tabs: after the top tab, a tab a genre of the server's rooms; a genre's page lists its
 * lives on air, and the rooms of the genre whose next live is announced under "upcoming".
 */
class GenreTabTest : StandInCase() {

    @Test
    fun aGenreTabListsItsLivesOnAirAndItsUpcomingLives() {
        val alice = server.state.rooms.getValue(103)
        alice.nextLiveAt = System.currentTimeMillis() / 1000 + 3600
        val main = startTheShell(server)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        fun home() = host.childFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
        fun page(genreId: Int) = home()?.childFragmentManager?.fragments?.filterIsInstance<HomeContentsGenreFragment>()
            ?.firstOrNull { it.arguments?.getInt("arg_genre_id") == genreId }?.view
        idleMainFor { home()?.view?.findViewById<ViewPager>(R.id.view_pager)?.adapter?.count == 3 }

        // The Talk tab (the third): Carol's room on air, Alice's announced live to come.
        home()!!.requireView().findViewById<ViewPager>(R.id.view_pager)!!.currentItem = 2
        idleMainFor { page(300)?.let { texts(it).containsAll(listOf("Carol's talk corner", alice.name)) } == true }
        assertFalse(texts(page(300)!!).contains("Bob's music room"))
    }

    private fun texts(view: View): List<String> = listOfNotNull((view as? TextView)?.takeIf { it.isShown }?.text?.toString()) +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())
}
