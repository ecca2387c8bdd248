package jp.obtarel.showroom.feature.user

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.webkit.CookieSyncManager
import android.widget.EditText
import jp.obtarel.showroom.R
import jp.obtarel.showroom.net.ServerConfig
import jp.obtarel.showroom.pref.UserPref_
import login.StandInCase
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Legacy ID login screen (job 7), opened as the Router's /login opens it, against the stand-in. */
class LegacyLoginTest : StandInCase() {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun wrongPasswordShowsTheServerMessageAndTheRightOneLogsInAndCloses() {
        ServerConfig.setMockUrl(server.baseUrl.removeSuffix("/")) // like R.array.sr_urls: the legacy client adds "/path"
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The shell (NavigationActivity via ActivityInitializer.setup) has made it before /login opens this screen.
        @Suppress("DEPRECATION") CookieSyncManager.createInstance(context)
        val activity = Robolectric.buildActivity(LoginAndSignUpActivity_::class.java, Intent(context, LoginAndSignUpActivity_::class.java)).setup().get()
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

    @Test
    fun forgottenAccountMailTakesAWellFormedAddressOnly() {
        ServerConfig.setMockUrl(server.baseUrl.removeSuffix("/"))
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        @Suppress("DEPRECATION") CookieSyncManager.createInstance(context)
        val activity = Robolectric.buildActivity(LoginAndSignUpActivity_::class.java, Intent(context, LoginAndSignUpActivity_::class.java)).setup().get()
        // The login screen's "forgot" link turns the screen to this view.
        activity.changeView("FORGOT_ACCOUNT_VIEW")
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
