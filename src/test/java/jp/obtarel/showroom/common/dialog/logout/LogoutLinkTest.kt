package jp.obtarel.showroom.common.dialog.logout

import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.navigation2.PopUpToOption
import jp.obtarel.showroom.App
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import login.idleMainFor
import login.startTheShell
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Logout from the newer shell: showroom:///logout asks first, and its logout ends the session on the server and in the app. */
class LogoutLinkTest : StandInCase() {

    @Test
    fun theLogoutLinksConfirmationEndsTheSession() {
        val account = StandInAccount(server)
        runBlocking {
            account.login.loginWithId("alice", "alice-pass", "")
            account.userHelper.loadAccount()
        }
        val app = RuntimeEnvironment.getApplication() as App
        // The shell loads an open session's account as it starts; that answer, come after the logout, would log the app in
        // again: the logout waits for it (the gold the server holds now is in once it has come).
        server.state.users.getValue(1).gold = 4321
        val main = startTheShell(server)
        idleMainFor { app.userHelper.getGold() == 4321 }
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///logout")), PopUpToOption.NoPopUp)
        // The dialog takes its logout button once it has shown.
        var frames = 0
        idleMainFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true && ++frames > 2 }
        assertTrue(app.userHelper.hasLoginSession)

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainFor { server.state.sessions.isEmpty() && !app.userHelper.hasLoginSession }
        assertFalse(app.userHelper.hasLoginSession)
    }
}
