package jp.obtarel.showroom

import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import android.app.AlertDialog
import app.navigation2.PopUpToOption
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import jp.obtarel.showroom.feature.onlive.TalkFragment_
import jp.obtarel.showroom.feature.timetable.TimeTableFragment_
import login.StandInCase
import login.idleMainFor
import login.idleMainRepeating
import login.logIn
import login.startTheShell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The newer shell opens the talks and timetable links on their screens in its nav host (the
 * settings link: SettingsScreenTest), its account-refresh link reloads the user's account from the server, and its
 * licence link lists the app's libraries, a tap showing one's licence.
 */
class ShellLinksTest : StandInCase() {

    @Test
    fun talksAndTimetableLinksOpenTheirScreens() {
        val main = startTheShell(server)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        idleMainFor { host.childFragmentManager.fragments.isNotEmpty() }

        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///talks")), PopUpToOption.NoPopUp)
        idleMainFor { host.childFragmentManager.primaryNavigationFragment is TalkFragment_ }
        assertEquals(R.id.talkFragment, host.navController.currentDestination?.id)

        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///timetable")), PopUpToOption.NoPopUp)
        idleMainFor { host.childFragmentManager.primaryNavigationFragment is TimeTableFragment_ }
        assertEquals(R.id.timeTableFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun theRefreshLinkReloadsTheAccount() {
        val main = startTheShell(server)
        val app = main.application as App
        app.logIn("alice")
        server.state.users.getValue(1).gold = 4321
        // The shell's refresh manager listens for the link's event only once the shell's first loads are done
        // (NavigationViewModel's init), and an event before that goes unheard: the link is opened each second until then.
        idleMainRepeating(1000, { main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///refresh_user_account")), PopUpToOption.NoPopUp) }) {
            app.userHelper.getGold() == 4321
        }
    }

    @Test
    fun theLicencesLinkListsTheLibrariesAndATapShowsTheLicence() {
        val main = startTheShell(server, "showroom:///oss_licenses")
        val list = Robolectric.buildActivity(OssLicensesMenuActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val rows = list.listView
        assertEquals(listOf("AndroidX", "Dagger / Hilt", "Gson", "Jackson", "Kotlin", "OkHttp", "Picasso", "Retrofit", "RxJava"),
            (0 until rows.count).map { rows.getItemAtPosition(it) })
        rows.performItemClick(rows.getChildAt(3), 3, 3)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Jackson", shadowOf(dialog).title.toString())
        assertTrue(shadowOf(dialog).message.contains("Apache License\n                           Version 2.0"))
    }
}
