package jp.obtarel.showroom.feature.navigation

import android.content.Intent
import android.net.Uri
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import login.StandInCase
import login.initDependenciesOn
import login.pointTheShellAt
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Web pages (job 21) through the legacy shell's /web route: a page of the app's own web host opens in the shell's
 * web page screen, a page of another host in the browser.
 */
class WebRouteTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun ownPagesOpenInTheShellAndOthersInTheBrowser() {
        pointTheShellAt(server)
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
        controller.pause().stop().destroy()
    }
}
