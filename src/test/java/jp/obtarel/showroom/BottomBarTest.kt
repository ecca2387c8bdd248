package jp.obtarel.showroom

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.databinding.MainActivityBinding
import jp.obtarel.showroom.feature.home.HomeFragment
import jp.obtarel.showroom.feature.login.SignUpAndLoginDialogFragment
import jp.obtarel.showroom.feature.navigation.SRWebViewFragment
import login.StandInCase
import login.click
import login.composeRoot
import login.idleMainFor
import login.startTheShell
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The newer shell's bottom bar and floating buttons: a guest's bar opens each tab's web page and
 * returns home, a room owner's round button opens the owner's menu, and a guest's tap on the ad-reward button asks
 * to sign up first.
 */
class BottomBarTest : StandInCase() {
    /** The clickable nodes of a Compose host view. */
    private fun ComposeView.clickables(): List<SemanticsNode> = composeRoot()?.tree().orEmpty().filter { SemanticsActions.OnClick in it.config }

    private fun MainActivity.tabs() = requireViewById<ComposeView>(R.id.bottom_navigation).clickables()

    private fun MainActivity.tap(label: String) = tabs().first { label in it.texts() }.click()

    @Test
    fun aGuestsTabOpensItsPageAndHomeReturns() {
        val main = startTheShell(server)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        idleMainFor { main.tabs().size == 5 }

        // Tapped again until the page opens: a tap before the bar's state is in turns nothing.
        idleMainFor { main.tap("Event"); host.childFragmentManager.primaryNavigationFragment is SRWebViewFragment }
        assertEquals("${server.baseUrl}event", host.navController.currentBackStackEntry!!.arguments!!.getString("pageUrl"))

        main.tap("Home")
        idleMainFor { host.childFragmentManager.primaryNavigationFragment is HomeFragment }
    }

    @Test
    fun anOwnersRoundButtonOpensTheOwnersMenu() {
        val main = startTheShell(server, user = "alice")
        // The owner's bar: four labelled tabs and the round button between them, which has no word.
        idleMainFor { main.tabs().size == 5 }
        main.tabs().single { it.texts().isEmpty() }.click()
        idleMainFor { main.requireViewById<ComposeView>(R.id.bottom_navigation).composeRoot()!!.tree().any { "Start broadcast" in it.texts() } }
    }

    @Test
    fun aGuestsAdRewardTapAsksToSignUp() {
        val main = startTheShell(server)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        idleMainFor { host.childFragmentManager.primaryNavigationFragment is HomeFragment }
        val binding = DataBindingUtil.getBinding<MainActivityBinding>(main.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        val button = binding.appBar.adObtaNix.getChildAt(0) as ComposeView
        idleMainFor { button.clickables().isNotEmpty() }
        button.clickables().single().click()
        idleMainFor { host.childFragmentManager.fragments.any { it is SignUpAndLoginDialogFragment } }
    }
}
