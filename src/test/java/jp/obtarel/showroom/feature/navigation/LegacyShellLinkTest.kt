/*
 * Checks, under Robolectric, how the legacy NavigationActivity handles links from a page in its
 * SRWebViewFragment. Each test builds the activity, runs the main looper until the web fragment
 * reports a current URL, and then hands a link straight to the WebView's client, as the WebView
 * does when the page follows a link. It then reads the result off the recorded activity starts or
 * the drawer's texts. The activity is torn down in a finally block, so a failed assertion still
 * destroys it.
 */
package jp.obtarel.showroom.feature.navigation

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import login.StandInCase
import login.all
import login.awaitAnswers
import login.logIn
import login.runMainUntil
import login.shellAccount
import login.texts
import login.startTheLegacyShell
import login.swipeOpen
import login.tap
import login.webLink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The legacy shell hosts the newer web page: a link of that page into the app opens in the newer
 * shell, MainActivity, as the shell's own room and chat links do; its account-refresh link reloads the account.
 */
class LegacyShellLinkTest : StandInCase() {
    @Test
    fun aPagesRoomLinkOpensTheRoomInTheNewerShell() {
        val app = RuntimeEnvironment.getApplication() as App
        shellAccount(server)
        // The page URL is encoded into one query value, so its own slashes and colon stay inside
        // the url parameter.
        val page = "showroom:///web?url=" + Uri.encode(server.baseUrl + "ranking")
        // setup() runs create, start and resume; the route arrives as the "url" extra, as a link
        // would deliver it.
        val shell = Robolectric.buildActivity(NavigationActivity::class.java, Intent(app, NavigationActivity::class.java).putExtra("url", page)).setup()
        try {
            val legacy = shell.get()
            // The page loads asynchronously; a non-null currentUrl is the sign that the fragment
            // has loaded it.
            runMainUntil { (legacy.supportFragmentManager.findFragmentById(R.id.container) as? SRWebViewFragment)?.currentUrl != null }
            val web = legacy.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().all().filterIsInstance<WebView>().first()
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, webLink("showroom:///room?room_id=102"))
            // nextStartedActivity removes the recorded intent; the room link must reach
            // MainActivity unchanged as its data.
            val started = shadowOf(legacy).nextStartedActivity
            assertEquals(MainActivity::class.java.name, started.component?.className)
            assertEquals("showroom:///room?room_id=102", started.dataString)
        } finally {
            // Destroying the activity here also keeps it from outliving the test when an assertion
            // above fails.
            shell.pause().stop().destroy()
        }
    }

    /** The profile page that the drawer's header opens refreshes the account, as the stand-in has it now, into the drawer. */
    @Test
    fun theProfilePagesRefreshLinkReloadsTheAccountIntoTheDrawer() {
        (shellAccount(server).context as App).logIn("alice")
        // alice is logged in before the shell starts, so the account the shell loads is hers and
        // not a guest's.
        val shell = startTheLegacyShell(server)
        try {
            val legacy = shell.get()
            val header = legacy.navigationDrawerFragment.requireView()
            // The drawer's header needs the side navigation data before its tap does anything.
            runMainUntil { legacy.app.sideNavi != null }
            legacy.drawerLayout.swipeOpen()
            header.findViewById<View>(R.id.headerClickableArea).tap()
            runMainUntil { (legacy.supportFragmentManager.findFragmentById(R.id.container) as? SRWebViewFragment)?.currentUrl != null }
            // The pending answers are let through first, so the change below lands after the
            // drawer's first load.
            awaitAnswers()
            // User 1 is alice; the new values can only reach the header through a reload of the
            // account.
            server.state.users.getValue(1).apply { name = "Alicia"; gold = 4321 }
            val web = legacy.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().all().filterIsInstance<WebView>().first()
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, webLink("showroom:///refresh_user_account"))
            // 4321 goes through the same showgold_format string the header uses, so the check
            // matches its text exactly.
            runMainUntil { header.texts().containsAll(listOf("Alicia", legacy.getString(R.string.showgold_format, 4321))) }
        } finally {
            shell.pause().stop().destroy()
        }
    }
}
