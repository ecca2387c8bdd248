package jp.obtarel.showroom.feature.user

import android.content.Intent
import android.view.View
import android.widget.EditText
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.pref.UserPref_
import login.StandInCase
import login.followTheBrowsersRedirect
import login.runMainUntil
import login.shellAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Legacy ID and Twitter login screen (job 7), opened by the legacy shell's /login route, against the stand-in. */
class LegacyLoginTest : StandInCase() {
    private val context = RuntimeEnvironment.getApplication()
    private var shell: ActivityController<NavigationActivity>? = null
    private var login: ActivityController<LoginAndSignUpActivity_>? = null

    /** The login screen that the shell's /login starts, once the shell's own account load (a guest's) is in. */
    private fun openLogin(): LoginAndSignUpActivity {
        shellAccount(server)
        val navigation = Robolectric.buildActivity(NavigationActivity::class.java,
            Intent(context, NavigationActivity::class.java).putExtra("url", "showroom:///login")).setup().also { shell = it }.get()
        runMainUntil { UserPref_(context).SR_LOGIN_USER_ID().exists() }
        val started = shadowOf(navigation).nextStartedActivity
        return Robolectric.buildActivity(LoginAndSignUpActivity_::class.java, started).setup().also { login = it }.get()
    }

    @After
    fun closeTheShell() {
        login?.pause()?.stop()?.destroy() // both off the process-wide event bus
        shell?.pause()?.stop()?.destroy()
    }

    @Test
    fun wrongPasswordShowsTheServerMessageAndTheRightOneLogsInAndCloses() {
        val activity = openLogin()
        val form = activity.loginFragment.requireView()
        fun submit(id: String, password: String) {
            form.findViewById<EditText>(R.id.loginIdField)!!.setText(id)
            form.findViewById<EditText>(R.id.passwordField)!!.setText(password)
            form.findViewById<View>(R.id.submitButton)!!.performClick()
        }
        submit("alice", "not-her-password")
        runMainUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The ID or password is wrong", ShadowToast.getTextOfLatestToast())

        submit("alice", "alice-pass")
        runMainUntil { activity.isFinishing }
        assertEquals("1", UserPref_(context).SR_LOGIN_USER_ID().get())
        assertEquals(listOf(1), server.state.sessions.values.toList())
    }

    /** Alice, whose account the browser's Twitter account is connected to, logs in with it: Twitter's way back ends the log-in. */
    @Test
    fun twitterLogsInTheUserItIsConnectedTo() {
        server.state.users.getValue(1).twitter = server.state.twitterAccount
        val activity = openLogin()
        activity.loginFragment.requireView().findViewById<View>(R.id.loginWithTwitterButton)!!.performClick()
        followTheBrowsersRedirect()
        runMainUntil { activity.isFinishing }
        assertEquals("1", UserPref_(context).SR_LOGIN_USER_ID().get())
    }

    @Test
    fun forgottenAccountMailTakesAWellFormedAddressOnly() {
        val activity = openLogin()
        activity.loginFragment.requireView().findViewById<View>(R.id.account_trouble_link)!!.performClick()
        val form = activity.forgotAccountFragment.requireView()
        val field = form.findViewById<EditText>(R.id.emailField)!!
        fun submit(address: String) {
            ShadowToast.reset()
            field.setText(address)
            form.findViewById<View>(R.id.submitButton)!!.performClick()
            runMainUntil { ShadowToast.getTextOfLatestToast() != null }
        }
        submit("alice")
        assertEquals("Enter a valid mail address", ShadowToast.getTextOfLatestToast())
        assertEquals("alice", field.text.toString())

        submit("alice@example.com")
        assertEquals(context.getString(R.string.forgot_account_done), ShadowToast.getTextOfLatestToast())
        assertEquals("", field.text.toString())
    }
}
