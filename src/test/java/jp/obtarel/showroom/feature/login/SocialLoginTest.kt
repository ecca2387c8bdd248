package jp.obtarel.showroom.feature.login

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.databinding.SignupNicknameBinding
import app.navigation.DrawerFragment
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.login.twitter.TwitterAuthActivity
import jp.obtarel.showroom.feature.login.twitter.TwitterOAuthClient
import login.StandInAccount
import login.StandInCase
import login.all
import login.awaitAnswers
import login.idleMainFor
import login.startTheShell
import login.startedForResult
import login.swipeOpen
import login.tap
import login.theBrowsersRedirect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The newer shell's Facebook and X log-in, from the drawer's Log in: an account that no user has goes on to
 * the dialog's own sign-up, whose nickname screen makes a new user connected to that account and logs it in; the
 * drawer then shows the new user.
 */
class SocialLoginTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun facebookWithAnAccountThatNoUserHasSignsUpANewUserUnderAnIdOfHerOwnAndLogsItIn() {
        val main = startTheShell(server)
        val dialog = openTheLogIn(main)
        dialog.screen()!!.requireView().findViewById<View>(R.id.facebook_button).tap()
        signUpOnTheNicknameScreen(main, dialog, "Booker", offered = server.state.facebookAccount, id = "booker")
        val user = server.state.users.values.single { it.facebook == server.state.facebookAccount }
        assertEquals("booker" to "Booker", user.accountId to user.name)
    }

    @Test
    fun facebookLogsInTheUserItsAccountIsConnectedTo() {
        server.state.users.getValue(1).facebook = server.state.facebookAccount
        val main = startTheShell(server)
        val dialog = openTheLogIn(main)
        dialog.screen()!!.requireView().findViewById<View>(R.id.facebook_button).tap()
        idleMainFor { !dialog.isAdded }
        assertTrue(app.userHelper.hasLoginSession)
        assertEquals("alice", StandInAccount(server).serverAccountId())
    }

    @Test
    fun xWithAnAccountThatNoUserHasAsksThenSignsUpANewUserAndLogsItIn() {
        TwitterOAuthClient.apiHost = server.baseUrl.removeSuffix("/") // Twitter itself, not rebuilt, is the stand-in's
        try {
            val main = startTheShell(server)
            val dialog = openTheLogIn(main)
            dialog.screen()!!.requireView().findViewById<View>(R.id.twitter_button).tap()
            // X's sign-in screen, started for its result: the browser's X account grants the log-in and comes back to it
            val request = main.startedForResult { it.component?.className == TwitterAuthActivity::class.java.name }
            val signIn = Robolectric.buildActivity(TwitterAuthActivity::class.java, request.intent).setup()
            signIn.newIntent(Intent(Intent.ACTION_VIEW, theBrowsersRedirect()))
            idleMainFor { signIn.get().isFinishing }
            shadowOf(main).receiveResult(request.intent, shadowOf(signIn.get()).resultCode, shadowOf(signIn.get()).resultIntent)

            // No user has the account: the shell asks, and Start signs up
            var question: AlertDialog? = null
            idleMainFor { question = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }; question != null }
            question!!.getButton(DialogInterface.BUTTON_POSITIVE).tap()
            signUpOnTheNicknameScreen(main, dialog, "Tweety", offered = server.state.twitterAccount)
            val user = server.state.users.values.single { it.twitter == server.state.twitterAccount }
            assertEquals("Tweety", user.name)
        } finally {
            TwitterOAuthClient.apiHost = "https://api.twitter.com"
        }
    }

    /** The drawer that the user swipes open, and its Log in tapped: the dialog, once its log-in screen shows. */
    private fun openTheLogIn(main: MainActivity): SignUpAndLoginDialogFragment {
        main.window.decorView.all().filterIsInstance<DrawerLayout>().first().swipeOpen()
        val drawer = main.supportFragmentManager.findFragmentById(R.id.navigation_container)!!.requireView()
        drawer.findViewById<View>(R.id.login_button).tap()
        val shell = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        var dialog: SignUpAndLoginDialogFragment? = null
        idleMainFor {
            dialog = shell.childFragmentManager.fragments.filterIsInstance<SignUpAndLoginDialogFragment>().firstOrNull()
            (dialog?.screen() as? LoginFragment)?.view?.isShown == true
        }
        return dialog!!
    }

    private fun SignUpAndLoginDialogFragment.screen(): Fragment? =
        childFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()?.childFragmentManager?.primaryNavigationFragment

    /**
     * The nickname screen that the sign-up goes on to, which offers the account's name: [nickname] in its place (and the
     * ID, [id], that a Facebook sign-up asks for), and its button tapped, which logs the new user in and closes the dialog;
     * the drawer shows the user by that name.
     */
    private fun signUpOnTheNicknameScreen(main: MainActivity, dialog: SignUpAndLoginDialogFragment, nickname: String, offered: String, id: String? = null) {
        idleMainFor { (dialog.screen() as? SignUpNicknameFragment)?.view?.isShown == true }
        val form = DataBindingUtil.getBinding<SignupNicknameBinding>(dialog.screen()!!.requireView())!!
        assertEquals(offered, form.secondInput.text.toString())
        id?.let { form.nicknameInput.tap(); form.nicknameInput.setText(it) }
        form.secondInput.tap()
        form.secondInput.setText(nickname)
        form.submitButton.tap()
        idleMainFor { !dialog.isAdded }
        assertTrue(app.userHelper.hasLoginSession)
        // the drawer, which the Log in closed, swiped open again once the account loads that the log-in started are answered:
        // one asked before the nickname was set, taken after the drawer's own, would show the old name again
        awaitAnswers()
        main.window.decorView.all().filterIsInstance<DrawerLayout>().first().swipeOpen()
        val drawer = main.supportFragmentManager.findFragmentById(R.id.navigation_container) as DrawerFragment
        idleMainFor { drawer.userNameText.text == nickname }
    }
}
