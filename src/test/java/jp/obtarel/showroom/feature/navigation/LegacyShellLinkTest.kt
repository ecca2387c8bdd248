package jp.obtarel.showroom.feature.navigation

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import login.StandInCase
import login.all
import login.runMainUntil
import login.shellAccount
import login.webLink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The legacy shell (job 4) hosts the newer web page (job 21): a link of that page into the app opens in the newer
 * shell, MainActivity, as the shell's own room and chat links do.
 */
class LegacyShellLinkTest : StandInCase() {
    @Test
    fun aPagesRoomLinkOpensTheRoomInTheNewerShell() {
        val app = RuntimeEnvironment.getApplication() as App
        shellAccount(server)
        val page = "showroom:///web?url=" + Uri.encode(server.baseUrl + "ranking")
        val shell = Robolectric.buildActivity(NavigationActivity::class.java, Intent(app, NavigationActivity::class.java).putExtra("url", page)).setup()
        try {
            val legacy = shell.get()
            runMainUntil { (legacy.supportFragmentManager.findFragmentById(R.id.container) as? SRWebViewFragment)?.currentUrl != null }
            val web = legacy.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().all().filterIsInstance<WebView>().first()
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, webLink("showroom:///room?room_id=102"))
            val started = shadowOf(legacy).nextStartedActivity
            assertEquals(MainActivity::class.java.name, started.component?.className)
            assertEquals("showroom:///room?room_id=102", started.dataString)
        } finally {
            shell.pause().stop().destroy()
        }
    }
}
