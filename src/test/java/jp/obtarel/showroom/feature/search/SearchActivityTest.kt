package jp.obtarel.showroom.feature.search

import android.content.Intent
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.net.ServerConfig
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.navigation.SRWebViewFragment
import jp.obtarel.showroom.feature.onlive.OnLiveFragment
import login.StandInCase
import login.idleMainFor
import login.runMainUntil
import login.shellAccount
import login.webLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The room search job (18): the legacy live list's search button opens SearchActivity on the web host's search page
 * in its web page screen; a found room's link opens it.
 */
class SearchActivityTest : StandInCase() {

    @Test
    fun theLiveListsSearchOpensTheSearchPageAndARoomLinkOpensTheRoom() {
        val context = RuntimeEnvironment.getApplication()
        shellAccount(server) // with the manifest's Firebase provider: the page checks links against the remote allow-list
        val shell = Robolectric.buildActivity(NavigationActivity::class.java, Intent(context, NavigationActivity::class.java)).setup()
        val navigation = shell.get()
        runMainUntil { navigation.supportFragmentManager.findFragmentById(R.id.container)?.view != null }
        assertTrue(navigation.supportFragmentManager.findFragmentById(R.id.container) is OnLiveFragment)
        shadowOf(navigation).clickMenuItem(R.id.searchSelected)
        val opened = shadowOf(navigation).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, opened.component?.className)

        val controller = Robolectric.buildActivity(SearchActivity::class.java, opened).setup()
        val search = controller.get()
        val page = search.supportFragmentManager.findFragmentByTag("StoreFragment") as SRWebViewFragment
        fun web() = page.view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.getChildAt(0) as? WebView
        idleMainFor { web()?.let { shadowOf(it).lastLoadedUrl } != null }
        val webView = web()!!
        assertEquals(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.SEARCH), shadowOf(webView).lastLoadedUrl)

        // A found room's link, as the WebView hands it to its client: the room opens in the newer shell.
        val link = webLink("showroom:///room?room_id=101")
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link))
        val room = shadowOf(search).nextStartedActivity
        assertEquals(MainActivity::class.java.name, room.component?.className)
        assertEquals("showroom:///room?room_id=101", room.dataString)
        controller.pause().stop().destroy()
        shell.pause().stop().destroy() // off the process-wide event bus
    }
}
