package jp.obtarel.showroom.net

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import login.StandInCase
import login.followTheBrowsersRedirect
import login.logIn
import login.runMainUntil
import login.shellAccount
import login.startTheLegacyShell
import login.swipeOpen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * Connecting Twitter (job 9) from the legacy shell's drawer: its Twitter badge asks first, then the app takes a one-time
 * token from the API and opens the server's authorize page in the browser (Twitter itself is a party this build can't
 * reach); Twitter's way back returns to the shell, which takes the grant's credentials and connects them to the account.
 */
class SnsConnectTest : StandInCase() {

    @Test
    fun theDrawersTwitterBadgeConnectsTheAccountTwitterGrants() {
        (shellAccount(server).context as App).logIn("alice")
        val shell = startTheLegacyShell(server)
        try {
            val drawer = shell.get().navigationDrawerFragment
            shell.get().drawerLayout.swipeOpen()
            drawer.requireView().findViewById<View>(R.id.twitter_badge).performClick()
            runMainUntil { ShadowDialog.getLatestDialog() is AlertDialog }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            followTheBrowsersRedirect()
            runMainUntil { server.state.users.getValue(1).twitter != null }
            assertEquals(server.state.twitterAccount, server.state.users.getValue(1).twitter)
        } finally {
            shell.pause().stop().destroy()
        }
    }
}
