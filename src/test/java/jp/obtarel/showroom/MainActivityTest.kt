package jp.obtarel.showroom

import android.net.Uri
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentPagerAdapter
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import app.home.HomeTabPagerAdapter
import app.navigation2.PopUpToOption
import app.net.ServerConfig
import app.remote.StopAppState
import com.google.android.material.tabs.TabLayout
import feature.home.top.HomeContentsTopFragment
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentType
import jp.obtarel.showroom.data.source.remote.net.value.HomeTab
import jp.obtarel.showroom.feature.home.HomeFragment
import jp.obtarel.showroom.feature.login.SignUpAndLoginDialogFragment
import jp.obtarel.showroom.feature.maintenance.DeadEndFragment
import jp.obtarel.showroom.feature.navigation.NavigationDrawerFragment_
import jp.obtarel.showroom.feature.navigation.SRWebViewFragment
import login.StandInCase
import login.all
import login.idleMainFor
import login.startTheShell
import maintenance.DeadEndFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The newer shell MainActivity on the stand-in: its drawer and the home tabs of the nav host's start
 * screen, a web link's page, a starting link's screen, and the dead end that a stop-app reply of the
 * API leads to.
 */
class MainActivityTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun startShowsTheDrawerAndTheHomeTabsOfTheServer() {
        val main = startTheShell(server)
        idleMainFor { homeFragment(main)?.childFragmentManager?.fragments?.any { it is HomeContentsTopFragment } == true }
        val home = homeFragment(main)!!
        // The drawer shows the signed-out header to a guest.
        val drawer = main.supportFragmentManager.findFragmentById(R.id.navigation_container) as NavigationDrawerFragment_
        assertEquals(View.VISIBLE, drawer.requireView().requireViewById<View>(R.id.drawer_header_not_logged_in).visibility)
        assertEquals(View.GONE, drawer.requireView().requireViewById<View>(R.id.drawer_header).visibility)
        // A good start shows no retry button, the shell's or the home's.
        assertTrue(main.window.decorView.all().none { it is Button && it.isShown && it.text == "Retry" })
        val tabs = home.requireView().requireViewById<TabLayout>(R.id.tab_layout)
        // The top tab, then one a genre of the server's rooms.
        assertEquals(listOf("Top", "Music", "Talk"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // A tab's page stays while its genre keeps the position, and is made again once another
        // genre takes that place.
        val adapter = home.requireView().requireViewById<ViewPager>(R.id.view_pager).adapter as HomeTabPagerAdapter
        val top = home.childFragmentManager.fragments.filterIsInstance<HomeContentsTopFragment>().single()
        assertEquals(FragmentPagerAdapter.POSITION_UNCHANGED, adapter.getItemPosition(top))
        adapter.tabs = listOf(HomeTab(tabId = 5, genreId = 5, name = "Music", type = HomeContentType.GENRE), adapter.tabs.first())
        assertEquals(FragmentPagerAdapter.POSITION_NONE, adapter.getItemPosition(top))
    }

    @Test
    fun maintenanceReplyLeadsToTheDeadEnd() {
        server.appStatus = "Maintenance"
        val main = startTheShell(server)
        idleMainFor { navHost(main).childFragmentManager.primaryNavigationFragment is DeadEndFragment }
        val deadEnd = navHost(main).childFragmentManager.primaryNavigationFragment as DeadEndFragment
        val stop = DeadEndFragmentArgs.fromBundle(deadEnd.requireArguments()).stopAppArgs
        assertTrue(stop.isMaintenance)
        assertEquals("Maintenance: try again later", stop.message)
        assertEquals(R.id.deadEndFragment, deadEnd.findNavController().currentDestination?.id)
        // The reply is taken once: the stop state is cleared (once the shell's other requests, answered alike, are taken too),
        // so a later collector does not go there again.
        idleMainFor { app.appStateHolder.state.value !is StopAppState.StopApp }
    }

    @Test
    fun webLinkOpensThePageInTheShell() {
        val main = startTheShell(server)
        idleMainFor { homeFragment(main) != null }
        // A host-less web link names a page of the app's own web host by its path.
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///web?url=/ranking")), PopUpToOption.NoPopUp)
        idleMainFor { (navHost(main).childFragmentManager.primaryNavigationFragment as? SRWebViewFragment)?.currentUrl != null }
        val page = navHost(main).childFragmentManager.primaryNavigationFragment as SRWebViewFragment
        assertEquals(ServerConfig.getWebHost() + "/ranking", page.currentUrl)
        // The page stays: its history updates only ask whether the floating buttons show.
        var frames = 0
        idleMainFor { ++frames > 10 }
        assertEquals(R.id.webViewFragment, navHost(main).navController.currentDestination?.id)
    }

    @Test
    fun aStartingLinkOpensItsScreenOnceOverHome() {
        val main = startTheShell(server, "showroom:///signup")
        idleMainFor { navHost(main).childFragmentManager.fragments.any { it is SignUpAndLoginDialogFragment } }
        val stack = navHost(main).navController.currentBackStack.value.map { it.destination.id }
        assertEquals(listOf(R.id.main, R.id.homeFragment, R.id.signUpAndLoginDialogFragment), stack)
    }

    private fun navHost(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    private fun homeFragment(main: MainActivity) = navHost(main).childFragmentManager.fragments.firstOrNull() as? HomeFragment
}
