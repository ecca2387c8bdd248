package jp.obtarel.showroom.feature.navigation

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import app.navigation2.PopUpToOption
import com.google.firebase.provider.FirebaseInitProvider
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.onlive.TalkFragment_
import jp.obtarel.showroom.net.ServerConfig as LegacyServerConfig
import jp.obtarel.showroom.view.ModalFragment
import login.StandInCase
import login.all
import login.idleMainFor
import login.initDependenciesOn
import login.pointTheShellAt
import login.runMainUntil
import login.startTheShell
import login.signInAnswers
import login.webLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Web pages through the legacy shell's /web route: a page of the app's own web host opens in the shell's
 * web page screen (or, by /show_modal, in a modal over it), a page of another host in the browser; in the newer
 * shell a page's link into the app opens its screen, and a page gives the server's account to the app's server alone.
 */
class WebRouteTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun ownPagesOpenInTheShellOrAModalAndOthersInTheBrowser() {
        pointTheShellAt(server)
        // The manifest's Firebase provider, which the page's allow-list (Remote Config) needs.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "jp.obtarel.showroom.firebaseinitprovider")
        app.initDependenciesOn(server)
        val page = server.baseUrl + "ranking"
        val controller = Robolectric.buildActivity(NavigationActivity::class.java, Intent(app, NavigationActivity::class.java)
            .putExtra("url", "showroom:///web?url=" + Uri.encode(page))).setup()
        val shell = controller.get()
        runMainUntil { (shell.supportFragmentManager.findFragmentById(R.id.container) as? SRWebViewFragment)?.currentUrl != null }
        assertEquals(page, (shell.supportFragmentManager.findFragmentById(R.id.container) as SRWebViewFragment).currentUrl)

        app.router.open("showroom:///web?url=" + Uri.encode("https://example.org/news"), shell)
        val browser = shadowOf(shell).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.org/news", browser.dataString)
        // The link's url parameter is decoded once: a plus sign in its query stays a plus sign.
        app.router.open("showroom:///web?url=" + Uri.encode("https://example.org/search?q=a+b"), shell)
        assertEquals("https://example.org/search?q=a+b", shadowOf(shell).nextStartedActivity.dataString)

        // A modal link shows a page of the own host over the shell.
        val modal = server.baseUrl + "event/1"
        app.router.open("showroom:///show_modal?url=" + Uri.encode(modal), shell)
        runMainUntil { shell.supportFragmentManager.fragments.any { it is ModalFragment && it.view != null } }
        val modalPage = shell.supportFragmentManager.fragments.first { it is ModalFragment }.requireView().all().filterIsInstance<WebView>().single()
        assertEquals(modal, shadowOf(modalPage).lastLoadedUrl)
        controller.pause().stop().destroy()
    }

    @Test
    fun anInAppLinkOnAPageOpensItsScreen() {
        val main = startTheShell(server)
        val page = openRanking(main)

        // The page's link to the app's talks, as the WebView hands it to its client.
        val link = webLink("showroom:///talks")
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, link))
        idleMainFor { navHost(main).childFragmentManager.primaryNavigationFragment is TalkFragment_ }
    }

    @Test
    fun aPageSignsInToTheAppsServerWithItsAccountAndToNoOtherHost() {
        val page = openRanking(startTheShell(server))
        // The server's account for its web pages, in the settings' server table.
        val account = "${LegacyServerConfig.getBasicAuthUser()}:${LegacyServerConfig.getBasicAuthPassword()}"
        // The server here has none, so the page's first load goes without an Authorization.
        assertNull(shadowOf(page).lastAdditionalHttpHeaders["Authorization"])
        val apiHost = Uri.parse(server.baseUrl).host!!
        assertEquals(listOf("elsewhere.test: cancel", "$apiHost: $account"), signInAnswers(page, "elsewhere.test", apiHost))
    }

    private fun navHost(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    /** The stand-in's ranking page, opened in the newer shell's web page screen as a link to it opens it. */
    private fun openRanking(main: MainActivity): WebView {
        val host = navHost(main)
        idleMainFor { host.childFragmentManager.fragments.isNotEmpty() }
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///web?url=" + Uri.encode(server.baseUrl + "ranking"))), PopUpToOption.NoPopUp)
        idleMainFor { (host.childFragmentManager.primaryNavigationFragment as? SRWebViewFragment)?.view != null }
        return host.childFragmentManager.primaryNavigationFragment!!.requireView().all().filterIsInstance<WebView>().single()
    }
}
