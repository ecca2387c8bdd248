package jp.obtarel.showroom.feature.login

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import login.StandInCase
import login.idleMainFor
import login.initDependenciesOn
import login.startTheShell
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The newer sign-up and login dialog as the shell opens it: the drawer's login button
 * navigates to showroom:///signup, which starts on the login screen; an ID login there opens the
 * session on the server and closes the dialog.
 */
class SignUpAndLoginDialogTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun theDrawersLoginOpensTheLoginScreenAndAnIdLoginClosesTheDialog() {
        app.initDependenciesOn(server)
        val main = startTheShell(server)
        val shell = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        val drawer = main.supportFragmentManager.findFragmentById(R.id.navigation_container)!!.requireView()
        drawer.requireViewById<View>(R.id.login_button).performClick()
        var dialog: SignUpAndLoginDialogFragment? = null
        var login: LoginFragment? = null
        idleMainFor {
            dialog = shell.childFragmentManager.fragments.filterIsInstance<SignUpAndLoginDialogFragment>().firstOrNull()
            val inner = dialog?.childFragmentManager?.fragments?.filterIsInstance<NavHostFragment>()?.firstOrNull()
            login = inner?.childFragmentManager?.fragments?.firstOrNull() as? LoginFragment
            login?.view != null
        }

        val form = ViewModelProvider(login!!)[LoginViewModel::class.java]
        form.loginIdSource.value = "alice"
        form.passwordSource.value = "alice-pass"
        login!!.binding.socialLoginLayout.submitButton.performClick()
        idleMainFor { !dialog!!.isAdded }
        assertTrue(app.userHelper.hasLoginSession)
    }
}
