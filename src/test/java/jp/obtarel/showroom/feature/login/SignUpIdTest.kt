package jp.obtarel.showroom.feature.login

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import app.databinding.FragmentSignupIdBinding
import app.navigation.DrawerFragment
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import login.StandInCase
import login.all
import login.idleMainFor
import login.startTheShell
import login.swipeOpen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The newer ID sign-up from showroom:///signup: the ID sign-up button opens the form, whose
 * ID, password, password again and nickname make the account on the server and log the user in; an
 * empty field and two passwords that differ are refused with the server's message. Back on the home, the
 * drawer that the user swipes open shows the new user in its header.
 */
class SignUpIdTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun theFormMakesTheAccountAndLogsInAfterItsRefusalsAndTheHomesDrawerShowsTheNewUser() {
        val main = startTheShell(server, "showroom:///signup")
        val shell = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        var dialog: SignUpAndLoginDialogFragment? = null
        fun inner() = dialog?.childFragmentManager?.fragments?.filterIsInstance<NavHostFragment>()?.firstOrNull()?.childFragmentManager?.fragments?.firstOrNull()
        idleMainFor {
            dialog = shell.childFragmentManager.fragments.filterIsInstance<SignUpAndLoginDialogFragment>().firstOrNull()
            (inner() as? SignUpSnsFragment)?.view != null
        }
        inner()!!.requireView().requireViewById<View>(R.id.tertiary_button).performClick()
        idleMainFor { (inner() as? SignUpIdFragment)?.view != null }
        val form = DataBindingUtil.getBinding<FragmentSignupIdBinding>(inner()!!.requireView())!!.idInput

        fun submit(id: String, password: String, again: String, refusal: String?) {
            ShadowToast.reset()
            listOf(form.quinaryInput to id, form.quaternaryInput to password, form.tertiaryInput to again, form.secondaryInput to "Newbie")
                .forEach { (input, text) -> input.setText(text, TextView.BufferType.EDITABLE) }
            form.submitButton.performClick()
            idleMainFor { ShadowToast.shownToastCount() > 0 || !dialog!!.isAdded }
            assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        }
        submit("", "new-pass", "new-pass", "Enter an ID and a password")
        submit("newbie", "new-pass", "other-pass", "The passwords do not match")
        submit("newbie", "new-pass", "new-pass", null)

        val user = server.state.users.values.single { it.accountId == "newbie" }
        assertEquals("new-pass" to "Newbie", user.password to user.name)
        assertTrue(app.userHelper.hasLoginSession)

        main.window.decorView.all().filterIsInstance<DrawerLayout>().first().swipeOpen()
        val drawer = main.supportFragmentManager.findFragmentById(R.id.navigation_container) as DrawerFragment
        idleMainFor { drawer.userNameText.text == "Newbie" }
        assertEquals(View.VISIBLE to View.GONE, drawer.loggedInContainer.visibility to drawer.loggedOutContainer.visibility)
    }
}
