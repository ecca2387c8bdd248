package jp.obtarel.showroom

import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.ComponentDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.platform.app.InstrumentationRegistry
import app.databinding.MainActivityBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.obtarel.showroom.feature.home.HomeFragment
import jp.obtarel.showroom.feature.login.SignUpAndLoginDialogFragment
import jp.obtarel.showroom.feature.login.SignUpSnsFragment
import jp.obtarel.showroom.feature.personalinfo.FillOutPersonalInfoFragment
import jp.obtarel.showroom.feature.personalinfo.FillOutPersonalInfoViewModel
import java.time.LocalDate
import login.StandInCase
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.logIn
import login.shellAccount
import login.startTheShell
import login.tree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The newer shell's start effects: a guest who has not logged in once is asked to sign up on each start,
 * a logged-in user with no birthday gets the personal-info form (which registers it), an error of the shell's view model shows as a toast,
 * a failed load of the shell's menus shows its retry button, and a locale change reloads the shell's menus when it returns.
 */
class ShellEffectsTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    private fun MainActivity.navHost() = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    @After
    fun restoreRemoteConfig() {
        runCatching { FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults) }
    }

    @Test
    fun aGuestsStartOpensTheSignUpWhoseBackLeavesTheShell() {
        val main = startTheShell(server, firstLoginDone = false)
        var dialog: SignUpAndLoginDialogFragment? = null
        idleMainFor {
            dialog = main.navHost().childFragmentManager.fragments.filterIsInstance<SignUpAndLoginDialogFragment>().firstOrNull()
            val inner = dialog?.childFragmentManager?.fragments?.filterIsInstance<NavHostFragment>()?.firstOrNull()
            inner?.childFragmentManager?.fragments?.firstOrNull() is SignUpSnsFragment
        }
        assertEquals(listOf(R.id.main, R.id.homeFragment, R.id.signUpAndLoginDialogFragment), main.navHost().navController.currentBackStack.value.map { it.destination.id })
        // Until a first login, the sign-up's back leaves the app instead of closing the dialog.
        (dialog!!.requireDialog() as ComponentDialog).onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aUserWithNoBirthdayGetsThePersonalInfoFormWhichRegistersIt() {
        shellAccount(server)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("should_show_personal_info_view" to true))
        idleMainFor { FirebaseRemoteConfig.getInstance().getBoolean("should_show_personal_info_view") }
        app.logIn("alice")
        val main = startTheShell(server)
        idleMainFor { main.navHost().childFragmentManager.primaryNavigationFragment is FillOutPersonalInfoFragment }
        assertEquals(R.id.fillOutPersonalInfoFragment, main.navHost().navController.currentDestination?.id)

        // The form's birthday, gender and register button: the server keeps them, and the form goes back home.
        val form = ViewModelProvider(main.navHost().childFragmentManager.primaryNavigationFragment!!)[FillOutPersonalInfoViewModel::class.java]
        form.updateBirthday(LocalDate.of(2000, 5, 6))
        form.setGender(2)
        form.registerBirthday()
        idleMainFor { main.navHost().childFragmentManager.primaryNavigationFragment is HomeFragment }
        val alice = server.state.users.getValue(1)
        assertEquals("2000-05-06" to 2, alice.birthday to alice.gender)
        idleMainFor { app.userHelper.getBirthday() == 20000506 }
    }

    @Test
    fun anAdRewardTapOnAnExpiredSessionShowsTheServersError() {
        shellAccount(server)
        app.logIn("alice")
        val main = startTheShell(server)
        idleMainFor { main.navHost().childFragmentManager.primaryNavigationFragment is HomeFragment }
        // The shell's loads at its start are answered first: its account's, answered after the session ended, would log her out.
        idleMainFor { app.apiHttpClient.dispatcher.runningCallsCount() == 0 }
        server.state.sessions.clear()
        val binding = DataBindingUtil.getBinding<MainActivityBinding>(main.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        val button = binding.appBar.adObtaNix.getChildAt(0) as ComposeView
        fun click(): Boolean? = button.composeRoot()?.tree()?.firstOrNull { SemanticsActions.OnClick in it.config }?.click()
        idleMainFor { button.childCount > 0 && click() == true }
        // The server's message for the session it no longer knows.
        idleMainFor { ShadowToast.getTextOfLatestToast() == "Please log in" }
    }

    @Test
    fun aShellThatCannotLoadItsMenusShowsRetryWhoseTapLoadsThem() {
        server.unanswered = "/api/menu/"
        val main = startTheShell(server)
        fun retry() = main.window.decorView.all().filter { it is Button && it.isShown && it.text == "Retry" }
        idleMainFor { retry().isNotEmpty() }
        server.unanswered = null
        retry().single().performClick()
        // The menus load, and no retry button stays, the home's included.
        idleMainFor { app.sideNavi != null && retry().isEmpty() }
    }

    @Test
    fun aLocaleChangeReloadsTheMenusWhenTheShellReturns() {
        val main = startTheShell(server)
        idleMainFor { app.sideNavi != null }
        val before = app.sideNavi
        fun returnToTheShell() = InstrumentationRegistry.getInstrumentation().runOnMainSync {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        }
        // Wait until the shell listens for the change: the broadcast marks the menus, the return reloads them.
        idleMainFor { app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED)); returnToTheShell(); Thread.sleep(20); app.sideNavi !== before }
    }
}
