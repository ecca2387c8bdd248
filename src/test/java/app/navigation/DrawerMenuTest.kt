package app.navigation

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationDrawerItemView
import jp.obtarel.showroom.feature.settings.SettingsWrapperFragment
import kotlinx.coroutines.flow.MutableSharedFlow
import login.StandInCase
import login.all
import login.followTheBrowsersRedirect
import login.grantTheFacebookLogIn
import login.idleMainFor
import login.logIn
import login.startTheShell
import login.swipeOpen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The newer shell's drawer: it lists the side menu that the shell loads from the server, a tap on an
 * item opens that item's screen, and the menu follows the account when a login reloads it. Its header's Facebook and
 * Twitter badges connect the user's accounts.
 */
class DrawerMenuTest : StandInCase() {

    private fun MainActivity.drawerItems(): List<NavigationDrawerItemView> {
        val drawer = supportFragmentManager.findFragmentById(R.id.navigation_container) as DrawerFragment
        val menu = drawer.requireView().requireViewById<LinearLayout>(R.id.menu_item_layout)
        return (0 until menu.childCount).map { menu.getChildAt(it) }.filterIsInstance<NavigationDrawerItemView>()
    }

    @Test
    fun theDrawerListsTheServersSideMenuAndAnItemOpensItsScreen() {
        val main = startTheShell(server)
        idleMainFor { main.drawerItems().isNotEmpty() }
        assertEquals(listOf("On live", "Timetable", "Talk", "Region", "Settings", "Log in", "Sign up"), main.drawerItems().map { it.title })

        main.drawerItems().first { it.title == "Settings" }.performClick()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        idleMainFor { host.childFragmentManager.primaryNavigationFragment is SettingsWrapperFragment }
    }

    @Test
    fun aLoginReloadsTheMenuWithTheAccountsItems() {
        val main = startTheShell(server)
        val app = main.application as App
        // The login tells the app's user helper, whose login event reloads the shell's menus; the shell's refresh manager
        // listens for that event only once the shell's first loads are in (NavigationViewModel's init): one before goes unheard.
        idleMainFor { main.drawerItems().isNotEmpty() && (app.userHelper.loginEvents as MutableSharedFlow<*>).subscriptionCount.value > 0 }
        app.logIn("alice")
        idleMainFor { main.drawerItems().any { it.title == "Log out" } }
        assertEquals(listOf("Region", "Settings", "Log out"), main.drawerItems().map { it.title }.takeLast(3))
    }

    /** Alice opens the drawer, taps its header's [badge] and says Yes; the badge, which then shows [connected] at once, with the drawer still open. */
    private fun connectThroughTheHeadersBadge(badge: Int, connected: Int, connect: MainActivity.() -> Unit, isConnected: () -> Boolean) {
        val main = startTheShell(server, user = "alice")
        main.window.decorView.all().filterIsInstance<DrawerLayout>().first().swipeOpen()
        val drawer = main.supportFragmentManager.findFragmentById(R.id.navigation_container) as DrawerFragment
        val view = drawer.requireView().requireViewById<View>(badge)
        view.performClick()
        idleMainFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.connect()
        idleMainFor { isConnected() && shadowOf(view.background).createdFromResId == connected }
    }

    @Test
    fun theHeadersFacebookBadgeConnectsFacebook() =
        connectThroughTheHeadersBadge(R.id.facebook_badge, R.drawable.rounded_half_rect_facebook, { grantTheFacebookLogIn() }) {
            server.state.users.getValue(1).facebook != null
        }

    /** Twitter's connect opens the server's authorize page in the browser, whose way back the shell ends. */
    @Test
    fun theHeadersTwitterBadgeConnectsTheAccountTwitterGrants() =
        connectThroughTheHeadersBadge(R.id.twitter_badge, R.drawable.rounded_half_rect_twitter, {
            idleMainFor { shadowOf(application).peekNextStartedActivity()?.action == Intent.ACTION_VIEW } // the shell's clock runs on
            followTheBrowsersRedirect()
        }) { server.state.users.getValue(1).twitter == server.state.twitterAccount }
}
