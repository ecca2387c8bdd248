package rewardedad

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import ads.error.AdErrorDialogFragment
import app.databinding.MainActivityBinding
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.home.HomeFragment
import jp.obtarel.showroom.feature.navigation.SRWebViewFragment
import login.StandInCase
import login.composeRoot
import login.idleMainFor
import login.logIn
import login.startTheShell
import login.tree
import login.webLink
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in user's ad-reward button opens the server's gacha page, which asks for its rewarded ad;
 * the page's ad link plays the ad at once, and an ad that cannot be had (the ad stand-in has none to fill) ends in the
 * ad error dialog over the page.
 */
class AdRewardGachaTest : StandInCase() {
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    /** Opens the gacha page from the ad-reward button, lets it load, and hands on the page's ad link tap, once [beforeTap] holds. */
    private fun openTheGachaPageAndTapItsAdLink(beforeTap: (App) -> Unit) {
        val main = startTheShell(server)
        val app = main.application as App
        app.logIn("alice")
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        idleMainFor { host.childFragmentManager.primaryNavigationFragment is HomeFragment }
        val binding = DataBindingUtil.getBinding<MainActivityBinding>(main.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        val button = binding.appBar.adObtaNix.getChildAt(0) as ComposeView
        fun onClick() = button.composeRoot()?.tree()?.firstOrNull { SemanticsActions.OnClick in it.config }?.config?.get(SemanticsActions.OnClick)?.action
        fun page() = host.childFragmentManager.primaryNavigationFragment as? SRWebViewFragment
        idleMainFor { onClick() != null }
        onClick()!!.invoke()
        idleMainFor { page() != null }
        val pageUrl = host.navController.currentBackStackEntry!!.arguments!!.getString("pageUrl")!!
        assertTrue(pageUrl, pageUrl.startsWith(server.baseUrl) && "lottery/ad_reward" in pageUrl)

        // the page has loaded (its history moves to it): it asks for its ad, which the stand-in cannot fill; then its ad link is tapped
        val webView = page()!!.requireView().webView()!!
        val client = shadowOf(webView).webViewClient
        client.doUpdateVisitedHistory(webView, pageUrl, false)
        beforeTap(app)
        assertTrue(client.shouldOverrideUrlLoading(webView, webLink("showroom:///ad_reward")))
        idleMainFor { page()!!.childFragmentManager.fragments.any { it is AdErrorDialogFragment } }
    }

    @Test
    fun theButtonOpensTheGachaPageWhoseAdLinkEndsInTheAdErrorWhenNoAdCanBeHad() =
        openTheGachaPageAndTapItsAdLink { app -> idleMainFor { app.rewardedAdHolder.state.value is AdState.LoadEvent.LoadFailed } }

    /** The link tapped while the page's own ad still loads waits for that load, and its failure ends in the ad error too. */
    @Test
    fun theAdLinkTappedWhileThePagesAdLoadsEndsInTheAdError() = openTheGachaPageAndTapItsAdLink { app ->
        val deadline = System.currentTimeMillis() + 30_000
        while (app.rewardedAdHolder.state.value !is AdState.LoadEvent.Loading && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).runOneTask()
        assertTrue(app.rewardedAdHolder.state.value is AdState.LoadEvent.Loading)
    }
}
