/*
 * Drives the whole shell. It taps the navigation container's login button and then searches the
 * sign-up-and-login dialog's own nav host to reach its LoginFragment. From there it opens the
 * forgot-account dialog with the login screen's primary button. Toasts are read through
 * Robolectric's ShadowToast, which is reset between steps so each check sees only that step's
 * toast.
 */
package app.login.signup

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.login.LoginFragment
import jp.obtarel.showroom.feature.login.SignUpAndLoginDialogFragment
import login.StandInCase
import login.idleMainFor
import login.startTheShell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The forgotten-account dialog of the newer login screen, opened from it as the shell opens it: its send
 * button posts the address (a malformed one gets the server's message and the dialog stays), its cancel button closes
 * it without a request.
 */
class ForgotAccountTest : StandInCase() {
    /**
     * Cast to App so the expected sent message comes from the app's own string resources.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun sendPostsTheAddressAndCancelClosesWithoutARequest() {
        val main = startTheShell(server)
        val shell = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        main.supportFragmentManager.findFragmentById(R.id.navigation_container)!!.requireView().requireViewById<View>(R.id.login_button).performClick()
        var login: LoginFragment? = null
        // The dialog, its nav host and the login fragment appear over several main-loop turns, so
        // the whole chain is looked up again on each pass until the login view exists.
        idleMainFor {
            val dialog = shell.childFragmentManager.fragments.filterIsInstance<SignUpAndLoginDialogFragment>().firstOrNull()
            login = dialog?.childFragmentManager?.fragments?.filterIsInstance<NavHostFragment>()?.firstOrNull()
                ?.childFragmentManager?.fragments?.firstOrNull() as? LoginFragment
            login?.view != null
        }
        fun open(): ForgotAccountFragment {
            login!!.binding.primaryButton.performClick()
            var forgot: ForgotAccountFragment? = null
            // Found by tag in the login fragment's child manager and accepted only once its view
            // exists, so its binding can be used.
            idleMainFor { forgot = login!!.childFragmentManager.findFragmentByTag("TAG_FORGOT_ACCOUNT_DIALOG_FRAGMENT") as? ForgotAccountFragment; forgot?.view != null }
            return forgot!!
        }

        val forgot = open()
        forgot.binding.emailInput.setText("alice")
        forgot.binding.submitButton.performClick()
        idleMainFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Enter a valid mail address", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        forgot.binding.emailInput.setText("alice@example.com")
        forgot.binding.submitButton.performClick()
        idleMainFor { !forgot.isAdded }
        assertEquals(app.getString(R.string.L_MAIL_SENT), ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        val again = open()
        // A second open makes a new fragment; because the toast was reset just before, a null
        // toast shows that cancel sent nothing.
        again.binding.cancelButton.performClick()
        idleMainFor { !again.isAdded }
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
