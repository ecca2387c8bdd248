package jp.obtarel.showroom.feature.user

import android.content.DialogInterface
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.provider.FirebaseInitProvider
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.navigation.NavigationDrawerItemView
import login.StandInCase
import login.all
import login.followTheBrowsersRedirect
import login.grantTheFacebookLogIn
import login.openTheDrawer
import login.openTheLegacyLogin
import login.runMainUntil
import login.startTheLegacyShell
import login.tap
import login.texts
import login.type
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The legacy log-in page's Facebook and X buttons (the social log-in), from the legacy shell's drawer, against the
 * stand-in: an account that no user has becomes a new user, logged in and named in the drawer (Facebook's with an ID of
 * her own on the account-ID page, X's once the user says Start to the question); Facebook's logs her in again after a log-out.
 */
class LegacySocialLoginTest : StandInCase() {
    private lateinit var shell: ActivityController<NavigationActivity>
    private val screens = mutableListOf<ActivityController<LoginAndSignUpActivity_>>()
    private val drawer get() = shell.get().navigationDrawerFragment.requireView()

    @Before
    fun startTheShellAsAGuest() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "jp.obtarel.showroom.firebaseinitprovider")
        shell = startTheLegacyShell(server)
        runMainUntil { shell.get().app.sideNavi != null }
    }

    @After
    fun closeTheScreens() {
        // each is on the process-wide event bus
        screens.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        shell.pause().stop().destroy()
    }

    /** The log-in page that the drawer's guest header opens, with [button] tapped on it. */
    private fun tapOnTheLogInPage(button: Int) = shell.get().openTheLegacyLogin().also { screens += it }.get().also {
        it.loginFragment.requireView().findViewById<View>(button).tap()
    }

    /** The drawer's menu offers a log-out and names the user. */
    private fun drawerNames(name: String) = runMainUntil { logOut() != null && name in drawer.texts() }

    /** The question that shows after [before]: she says yes to it (its positive button). */
    private fun sayYes(before: AlertDialog? = null): AlertDialog {
        runMainUntil { ShadowDialog.getLatestDialog().let { it !== before && (it as? AlertDialog)?.isShowing == true } }
        return (ShadowDialog.getLatestDialog() as AlertDialog).also { it.getButton(DialogInterface.BUTTON_POSITIVE).tap() }
    }

    private fun logOut() = drawer.all().filterIsInstance<NavigationDrawerItemView>().firstOrNull { it.title == "Log out" }

    @Test
    fun aFacebookAccountThatNoUserHasSignsUpWithAnIdOfHerOwnAndLogsInAgainAfterALogOut() {
        val page = tapOnTheLogInPage(R.id.loginWithFacebookButton)
        page.grantTheFacebookLogIn()
        val accountIdPage = page.inputAccountIdFragment.requireView()
        runMainUntil { accountIdPage.isShown }
        accountIdPage.type(R.id.accountIdField, "fbfan")
        accountIdPage.findViewById<View>(R.id.loginSubmitButton).tap()
        runMainUntil { page.isFinishing }
        val user = server.state.users.values.single { it.accountId == "fbfan" }
        assertEquals(server.state.facebookAccount, user.facebook)
        assertEquals(listOf(user.id), server.state.sessions.values.toList())
        drawerNames(server.state.facebookAccount)

        shell.get().openTheDrawer()
        (drawer as ScrollView).scrollTo(0, drawer.height) // the user scrolls the drawer's menu down to its end
        logOut()!!.tap()
        val question = sayYes()
        runMainUntil { server.state.sessions.isEmpty() }
        sayYes(question) // to "logged out"
        runMainUntil { logOut() == null }

        val again = tapOnTheLogInPage(R.id.loginWithFacebookButton)
        again.grantTheFacebookLogIn()
        runMainUntil { again.isFinishing }
        assertEquals(listOf(user.id), server.state.sessions.values.toList())
        drawerNames(server.state.facebookAccount)
    }

    @Test
    fun anXAccountThatNoUserHasSignsUpOnceTheUserSaysStart() {
        val page = tapOnTheLogInPage(R.id.loginWithTwitterButton)
        followTheBrowsersRedirect()
        val question = sayYes() // Start
        assertEquals(page.getString(R.string.twitter_accept_msg), question.findViewById<TextView>(android.R.id.message)!!.text.toString())
        runMainUntil { page.isFinishing }
        val user = server.state.users.values.single { it.twitter == server.state.twitterAccount }
        assertEquals(listOf(user.id), server.state.sessions.values.toList())
        drawerNames(user.name)
    }
}
