package jp.obtarel.showroom.feature.home

import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.home.dialog.EventResultDialog
import app.home.dialog.DialogShowable
import app.home.dialog.NoticePopupDialog
import app.navigation2.PopUpToOption
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EventResult
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import login.idleMainFor
import login.startTheShell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Home pop-ups (job 20) on the newer shell's home, for a room owner: the server's notice shows first, and once it is
 * closed, the result of the event that the owner's room took part in last; that result shows once, the notice each time.
 */
class HomePopupsTest : StandInCase() {

    @Test
    fun theNoticeShowsFirstThenTheEndedEventsResult() {
        server.state.notices[7] = "New feature"
        val owner = StandInAccount(server)
        runBlocking {
            owner.login.loginWithId("bob", "bob-pass", "")
            owner.userHelper.loadAccount()
        }
        val main = startTheShell(server)
        idleMainFor { popups(main).isNotEmpty() }
        (popups(main).single() as NoticePopupDialog).dismiss()

        idleMainFor { popups(main).singleOrNull() is EventResultDialog }
        @Suppress("DEPRECATION")
        val result = popups(main).single().requireArguments().getSerializable("arg_event_result") as EventResult
        assertEquals("Winter ranking", result.eventName)
        assertEquals(1, result.rank)
        popups(main).single().dismiss()

        // Home again: the notice comes back, the event's result does not.
        idleMainFor { popups(main).isEmpty() }
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///onlives")), PopUpToOption.NoPopUp)
        idleMainFor { popups(main).isNotEmpty() }
        popups(main).single().let { assertTrue(it is NoticePopupDialog); it.dismiss() }
        var frames = 0
        idleMainFor { ++frames > 40 }
        assertTrue(popups(main).isEmpty())
    }

    private fun popups(main: MainActivity): List<DialogFragment> =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).childFragmentManager.fragments
            .filterIsInstance<HomeFragment>().flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().filter { it is DialogShowable }
}
