package jp.obtarel.showroom.net

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import login.StandInCase
import login.followTheBrowsersRedirect
import login.grantTheFacebookLogIn
import login.idleMainFor
import login.legacyAccountLoadsAnswered
import login.logIn
import login.openTheLegacyLogin
import login.runMainUntil
import login.shellAccount
import login.startTheLegacyShell
import login.swipeOpen
import login.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Connecting Twitter and Facebook from the legacy shell's drawer (DrawerMenuTest does it from the newer shell's):
 * a badge asks first; Twitter's connect takes a one-time token from the API and opens the server's authorize page in the
 * browser (Twitter itself is a party this build can't reach), and its way back returns to the shell, which takes the
 * grant's credentials and connects them to the account; Facebook's log-in screen hands its token back to the shell,
 * which connects it. The badge shows the connection at once, with the drawer still open.
 */
class SnsConnectTest : StandInCase() {

    private fun View.shows(drawable: Int) = shadowOf(background).createdFromResId == drawable

    private fun sayYes() {
        idleMainFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theDrawersTwitterBadgeConnectsTheAccountTwitterGrants() {
        (shellAccount(server).context as App).logIn("alice")
        val shell = startTheLegacyShell(server)
        try {
            val drawer = shell.get().navigationDrawerFragment
            shell.get().drawerLayout.swipeOpen()
            val badge = drawer.requireView().findViewById<View>(R.id.twitter_badge)
            badge.tap()
            sayYes()
            followTheBrowsersRedirect()
            runMainUntil { server.state.users.getValue(1).twitter != null && badge.shows(R.drawable.btn_twitter) }
            assertEquals(server.state.twitterAccount, server.state.users.getValue(1).twitter)
        } finally {
            shell.pause().stop().destroy()
        }
    }

    /** The log-in screen that the user closed by logging in had registered its own Facebook callback before the shell's connect. */
    @Test
    fun rightAfterAFormLogInTheLegacyDrawersFacebookBadgeConnectsFacebook() {
        shellAccount(server)
        val shell = startTheLegacyShell(server)
        try {
            val drawer = shell.get().navigationDrawerFragment.requireView()
            val login = shell.get().openTheLegacyLogin()
            val form = login.get().loginFragment.requireView()
            form.findViewById<EditText>(R.id.loginIdField).setText("alice")
            form.findViewById<EditText>(R.id.passwordField).setText("alice-pass")
            form.findViewById<View>(R.id.submitButton).performClick()
            runMainUntil { login.get().isFinishing }
            login.pause().stop().destroy()

            runMainUntil { drawer.findViewById<View>(R.id.drawer_header).visibility == View.VISIBLE }
            shell.get().drawerLayout.swipeOpen()
            idleMainFor { legacyAccountLoadsAnswered() } // the header as the drawer's own load fills it
            val badge = drawer.findViewById<View>(R.id.facebook_badge)
            badge.tap()
            sayYes()
            shell.get().grantTheFacebookLogIn()
            runMainUntil { server.state.users.getValue(1).facebook != null && badge.shows(R.drawable.btn_facebook) }
        } finally {
            shell.pause().stop().destroy()
        }
    }
}
