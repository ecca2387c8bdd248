package jp.obtarel.showroom.feature.home

import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.home.dialog.EventResultDialog
import app.home.dialog.DialogShowable
import app.home.dialog.NoticePopupDialog
import app.home.dialog.RankResultDialog
import app.navigation2.PopUpToOption
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EventResult
import jp.obtarel.showroom.data.source.remote.net.value.RankResult
import jp.obtarel.showroom.feature.navigation.SRWebViewFragment
import jp.obtarel.showroom.pref.RankResultPref
import jp.obtarel.showroom.pref.UserPref
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import login.composeRoot
import login.idleMainFor
import login.startTheShell
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Home pop-ups on the newer shell's home, for a room owner: the server's notice shows first, and once it is
 * closed, the result of the event that the owner's room took part in last; that result shows once, the notice each time.
 * An owner last shown a monthly rank in an earlier month gets last month's rank; a notice's detail button opens its page.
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

        // Waiting for singleOrNull to be an EventResultDialog also checks that the notice is gone
        // and that nothing shows beside the result.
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
        // idleMainFor has no time limit of its own, so frames counts its polls: 40 idle rounds
        // give a late event result a chance to show before the assertion that none did.
        var frames = 0
        idleMainFor { ++frames > 40 }
        assertTrue(popups(main).isEmpty())
    }

    @Test
    fun anOwnerSeesLastMonthsRankOnceTheMonthHasChanged() {
        val owner = StandInAccount(server)
        runBlocking {
            owner.login.loginWithId("bob", "bob-pass", "")
            owner.userHelper.loadAccount()
        }
        // The app last showed bob a monthly rank in an earlier month.
        val userId = UserPref(owner.context).SR_LOGIN_USER_ID().get()
        // 202001 uses the year * 100 + month form that thisMonth is computed with below, so it
        // stands for January 2020, an earlier month.
        RankResultPref(owner.context).putDisplayedMonth(userId, 202001)
        val main = startTheShell(server)
        // An event result may show first for this owner; the predicate dismisses it in passing and
        // keeps polling until the single pop-up is the rank dialog.
        idleMainFor { popups(main).singleOrNull()?.let { if (it is EventResultDialog) it.dismiss(); it is RankResultDialog } == true }
        @Suppress("DEPRECATION")
        val rank = popups(main).single().requireArguments().getSerializable("arg_rank_result") as RankResult
        assertEquals("C", rank.showRankDetail)
        val thisMonth = LocalDate.now().let { it.year * 100 + it.monthValue }
        // Showing the rank records the current month for this user in RankResultPref.
        assertEquals(thisMonth, RankResultPref(owner.context).getDisplayedYearMonth(userId))
    }

    @Test
    fun theNoticesDetailButtonOpensItsPage() {
        // The key 7 becomes the page path checked at the end: baseUrl + "notice/7".
        server.state.notices[7] = "New feature"
        val main = startTheShell(server)
        val details = main.getString(R.string.L_DETAILS_HERE)
        // The dialog's view can exist before its composition holds the text, so the wait is on the
        // node itself rather than on the dialog.
        idleMainFor { popups(main).singleOrNull()?.view?.let { node(it, details) } != null }
        // The semantics OnClick action is invoked directly, as a tap on that node would invoke it.
        node(popups(main).single().requireView(), details)!!.config[SemanticsActions.OnClick].action!!()

        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        idleMainFor { host.childFragmentManager.primaryNavigationFragment is SRWebViewFragment }
        assertEquals(server.baseUrl + "notice/7", host.childFragmentManager.primaryNavigationFragment!!.requireArguments().getString("pageUrl"))
    }

    /** The clickable node of [view]'s composition that shows [text]. */
    private fun node(view: View, text: String): SemanticsNode? =
        view.composeRoot()?.tree()?.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?.let { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }

    /**
     * Only DialogShowable dialogs in the HomeFragment's child fragment manager count, so other
     * DialogFragments there are ignored; an empty list means that no pop-up is up.
     */
    private fun popups(main: MainActivity): List<DialogFragment> =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).childFragmentManager.fragments
            .filterIsInstance<HomeFragment>().flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().filter { it is DialogShowable }
}
