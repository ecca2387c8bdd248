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

/** Logout (job 10) from the newer shell: showroom:///logout asks first, and its logout ends the session on the server and in the app. */
class LogoutLinkTest : StandInCase() {

    @Test
    fun theLogoutLinksConfirmationEndsTheSession() {
        val account = StandInAccount(server)
        runBlocking {
            account.login.loginWithId("alice", "alice-pass", "")
            account.userHelper.loadAccount()
        }
        val app = RuntimeEnvironment.getApplication() as App
        val main = startTheShell(server)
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
