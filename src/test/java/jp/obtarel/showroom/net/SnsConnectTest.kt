package jp.obtarel.showroom.net

import android.content.Intent
import android.net.Uri
import jp.obtarel.showroom.App
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.StandInCase
import login.initDependenciesOn
import login.pointTheShellAt
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Connecting Twitter (job 9) from the legacy shell's /twitter_connect: the app takes a one-time token from the API and
 * opens the server's authorize page for a connect in the browser (Twitter itself is a party this build can't reach).
 */
class SnsConnectTest : StandInCase() {

    @Test
    fun twitterConnectOpensTheServersAuthorizePageWithAOneTimeToken() {
        val app = RuntimeEnvironment.getApplication() as App
        pointTheShellAt(server)
        app.initDependenciesOn(server)
        val controller = Robolectric.buildActivity(NavigationActivity::class.java,
            Intent(app, NavigationActivity::class.java).putExtra("url", "showroom:///twitter_connect")).setup()
        var browser: Intent? = null
        runMainUntil {
            browser = browser ?: generateSequence { shadowOf(controller.get()).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            browser != null
        }
        val page = Uri.parse(browser!!.dataString)
        assertEquals(server.baseUrl + "social/twitter/redirect_authorize_url", "${page.scheme}://${page.authority}${page.path}")
        assertEquals("connect", page.getQueryParameter("type"))
        assertTrue(page.getQueryParameter("one_time_token").orEmpty().isNotEmpty())
        controller.pause().stop().destroy()
    }
}
