package jp.obtarel.showroom.feature.user

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.firebase.provider.FirebaseInitProvider
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.navigation.NavigationDrawerItemView
import login.StandInCase
import login.all
import login.followTheBrowsersRedirect
import login.idleMainFor
import login.openTheDrawer
import login.openTheLegacyLogin
import login.runMainUntil
import login.startTheLegacyShell
import login.tap
import login.texts
import login.type
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The legacy log-in and sign-up screen that the legacy shell's drawer opens, against the stand-in: the user
 * taps its tabs, fields and buttons, and types into the field that a tap focuses. On a 360x640 dp screen, its text laid out
 * as a device lays it out.
 */
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegacyLoginTest : StandInCase() {
    private var shell: ActivityController<NavigationActivity>? = null
    private val screens = mutableListOf<ActivityController<LoginAndSignUpActivity_>>()

    /** The shell on its live list, a guest's, once its drawer menu is in; with the manifest's Firebase provider, as on a device. */
    private fun startTheShell(): NavigationActivity {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "jp.obtarel.showroom.firebaseinitprovider")
        return startTheLegacyShell(server).also { shell = it }.get().also { legacy -> runMainUntil { legacy.app.sideNavi != null } }
    }

    /** The drawer's menu item titled [title], once the menu has it. */
    private fun NavigationActivity.menuItem(title: String) =
        navigationDrawerFragment.requireView().all().filterIsInstance<NavigationDrawerItemView>().firstOrNull { it.title == title }

    /** The log-in screen that the drawer's guest header's Log in starts. */
    private fun openLogin(legacy: NavigationActivity) = legacy.openTheLegacyLogin().also { screens += it }.get()

    /** Taps [button] and waits for the toast it brings; returns its text. */
    private fun toastAfter(button: View): String? {
        ShadowToast.reset()
        button.tap()
        runMainUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @After
    fun closeTheScreens() {
        // each is on the process-wide event bus
        screens.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        shell?.pause()?.stop()?.destroy()
    }

    @Test
    fun aNewUserSignsUpLogsOutAndLogsInAgainAfterAWrongPasswordAndTheForgottenAccountMail() {
        val legacy = startTheShell()
        val signUp = openLogin(legacy)
        // A guest's drawer, once its account loads are answered, showed the guest header, whose Log in was tapped, not an account's.
        assertEquals(View.GONE, legacy.navigationDrawerFragment.requireView().findViewById<View>(R.id.drawer_header).visibility)
        signUp.loginFragment.requireView().findViewById<View>(R.id.signupTabButton).tap()
        val form = signUp.signUpFragment.requireView()
        runMainUntil { form.isShown }
        form.findViewById<View>(R.id.registerInputFieldButton).tap()
        idleMainFor { form.findViewById<View>(R.id.nicknameField).height > 0 && !form.isLayoutRequested }
        form.type(R.id.loginIdField, "newbie")
        form.type(R.id.passwordField, "new-pass")
        form.type(R.id.passwordConfirmField, "new-pass")
        form.type(R.id.nicknameField, "Newbie")
        form.findViewById<View>(R.id.submitButton).tap()
        runMainUntil { signUp.isFinishing }
        val user = server.state.users.values.single { it.accountId == "newbie" }
        assertEquals("new-pass" to "Newbie", user.password to user.name)
        screens.last().pause().stop().destroy()

        // The drawer's menu, reloaded for the user, has her log out.
        val drawer = legacy.navigationDrawerFragment.requireView()
        fun logOut() = legacy.menuItem("Log out")
        runMainUntil { logOut() != null && "Newbie" in drawer.texts() }
        legacy.openTheDrawer()
        logOut()!!.tap()
        runMainUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runMainUntil { server.state.sessions.isEmpty() && ShadowDialog.getLatestDialog() !== question }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick() // logged out
        runMainUntil { logOut() == null }

        val login = openLogin(legacy)
        val page = login.loginFragment.requireView()
        page.type(R.id.loginIdField, "newbie")
        page.type(R.id.passwordField, "not-her-password")
        assertEquals("The ID or password is wrong", toastAfter(page.findViewById(R.id.submitButton)))

        // The trouble link's page sends the forgotten-account mail to a well-formed address only, then goes back.
        page.findViewById<View>(R.id.account_trouble_link).tap()
        val trouble = login.forgotAccountFragment.requireView()
        runMainUntil { trouble.isShown }
        // Its tabs, the first one's words on three lines, stand above the mail field, none over it.
        fun View.place() = IntArray(2).also { getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
        val mailField = trouble.findViewById<View>(R.id.emailField).place()
        listOf(R.id.authCurrentTabButton, R.id.loginButton, R.id.signupTabButton).map { trouble.findViewById<View>(it) }
            .forEach { tab -> assertFalse("$tab lies over the mail field", Rect.intersects(tab.place(), mailField)) }
        trouble.type(R.id.emailField, "newbie")
        assertEquals("Enter a valid mail address", toastAfter(trouble.findViewById(R.id.submitButton)))
        trouble.type(R.id.emailField, "newbie@example.com")
        assertEquals(login.getString(R.string.forgot_account_done), toastAfter(trouble.findViewById(R.id.submitButton)))
        assertEquals("", trouble.findViewById<EditText>(R.id.emailField).text.toString())
        trouble.findViewById<View>(R.id.cancelButton).tap()
        runMainUntil { page.isShown }

        page.type(R.id.passwordField, "new-pass")
        page.findViewById<View>(R.id.submitButton).tap()
        runMainUntil { login.isFinishing }
        assertEquals(listOf(user.id), server.state.sessions.values.toList())
        runMainUntil { logOut() != null && "Newbie" in drawer.texts() }
    }

    /** Alice, whose account the browser's Twitter account is connected to, logs in with it: Twitter's way back ends the log-in. */
    @Test
    fun twitterLogsInTheUserItIsConnectedTo() {
        server.state.users.getValue(1).twitter = server.state.twitterAccount
        val activity = openLogin(startTheShell())
        activity.loginFragment.requireView().findViewById<View>(R.id.loginWithTwitterButton).tap()
        followTheBrowsersRedirect()
        runMainUntil { activity.isFinishing }
        assertEquals(setOf(1), server.state.sessions.values.toSet())
    }
}
