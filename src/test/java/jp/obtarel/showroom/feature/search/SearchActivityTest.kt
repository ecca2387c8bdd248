package jp.obtarel.showroom.feature.search

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.net.ServerConfig
import com.google.firebase.provider.FirebaseInitProvider
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.SRWebViewFragment
import login.StandInCase
import login.pointTheShellAt
import login.webLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The room search job: SearchActivity shows the web host's search page in its web page screen; a found room's link opens it. */
class SearchActivityTest : StandInCase() {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun searchLoadsTheSearchPageOfTheWebHostAndARoomLinkOpensTheRoom() {
        pointTheShellAt(server)
        // The web page screen checks links against the remote allow-list, which needs Firebase.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "jp.obtarel.showroom.firebaseinitprovider")
        val controller = Robolectric.buildActivity(SearchActivity::class.java, SearchActivity.createIntent(context)).setup()
        val search = controller.get()
        val page = search.supportFragmentManager.findFragmentByTag("StoreFragment") as SRWebViewFragment
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        val webView = page.requireView().requireViewById<SwipeRefreshLayout>(R.id.refresh_layout).getChildAt(0) as WebView
        assertEquals(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.SEARCH), shadowOf(webView).lastLoadedUrl)

        // A found room's link, as the WebView hands it to its client: the room opens in the newer shell.
        val link = webLink("showroom:///room?room_id=101")
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link))
        val shell = shadowOf(search).nextStartedActivity
        assertEquals(MainActivity::class.java.name, shell.component?.className)
        assertEquals("showroom:///room?room_id=101", shell.dataString)
        controller.pause().stop().destroy()
    }
}
