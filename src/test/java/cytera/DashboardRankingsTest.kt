package cytera

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.bralevo.BraleVoDialogFragment
import app.bralevo.BraleVoViewModel
import bravador.BravaDorFragment
import bravador.BravaDorUsersDialogFragment
import bravador.BravaDorUsersViewModel
import event.EventFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import login.RoomCase
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import zennelio.ZenneLioRankingDialogFragment
import zennelio.ZenneLioRankingViewModel

/**
 * The liver dashboard in the room: the room menu's dashboard tab opens on the room's running event; its
 * ranking card opens the event's room ranking, its contributor card the room's viewers ranked by the points they gave;
 * the support tab's contributor card opens the gauge's supporters, ranked the same way.
 */
class DashboardRankingsTest : RoomCase() {
    private fun gave(roomId: Int, user: Int, gift: Int, num: Int) {
        server.state.rooms.getValue(roomId).gifts += mapOf("user_id" to user, "gift_id" to gift, "num" to num)
    }

    /** Room 101's dashboard, turned to as a tap on its tab does, once the menu of the room on air has turned to its timeline. */
    private fun dashboard(screen: ShowRoomFragment): CyteRaFragment {
        turnMenuTo(screen, 2)
        idleMainFor { screen.all().any { it is CyteRaFragment && it.isResumed } }
        return screen.all().filterIsInstance<CyteRaFragment>().first { it.isResumed }
    }

    /** Taps the clickable node under [fragment]'s page that shows [text], once it shows. */
    private fun tap(fragment: Fragment, text: String) {
        var node: SemanticsNode? = null
        idleMainFor {
            node = fragment.view?.composeRoot()?.tree()?.firstOrNull { SemanticsActions.OnClick in it.config && text in it.texts() }
            node != null
        }
        node!!.click()
    }

    private inline fun <reified T : Fragment> ShowRoomFragment.opened(): T {
        idleMainFor { all().any { it is T && it.isResumed } }
        return all().filterIsInstance<T>().first()
    }

    @Test
    fun theEventTabsCardsOpenTheEventsRoomRankingAndTheRoomsContributors() {
        server.state.events.getValue(1).rooms += listOf(102, 103)
        gave(101, 1, 2, 3) // Alice: 3 Hearts, 30 pt
        gave(101, 3, 3, 1) // Carol: a Rainbow, 100 pt
        gave(102, 1, 3, 2) // room 102: 200 pt
        gave(103, 2, 2, 1) // room 103: 10 pt
        val screen = enterRoom(101)
        val dashboard = dashboard(screen)
        idleMainFor { dashboard.all().any { it is EventFragment && it.isResumed } }
        val eventTab = dashboard.all().filterIsInstance<EventFragment>().first()

        // the ranking card shows the rooms above and below with their ranks, as the event's room ranking ranks them
        fun card() = eventTab.view?.composeRoot()?.texts().orEmpty()
        idleMainFor { "+70pt" in card() }
        val suffix = screen.getString(R.string.L_RANK_SUFFIX)
        assertTrue(card().toString(), card().containsAll(listOf("1$suffix", "+70pt", "3$suffix", "-120pt")))

        tap(eventTab, screen.getString(R.string.L_EVENT_CONTRIBUTOR_RANKING_CARD_TITLE))
        val contributors = ViewModelProvider(screen.opened<ZenneLioRankingDialogFragment>())[ZenneLioRankingViewModel::class.java]
        idleMainFor { contributors.uiStateFlow.value.contributionData != null }
        assertEquals(listOf("Carol" to 100, "Alice" to 30), contributors.uiStateFlow.value.contributionData!!.rankingList.map { it.name to it.point })
        screen.opened<ZenneLioRankingDialogFragment>().dismiss()

        tap(eventTab, screen.getString(R.string.L_EVENT_RANKING_CARD_TITLE))
        val rooms = ViewModelProvider(screen.opened<BraleVoDialogFragment>())[BraleVoViewModel::class.java]
        idleMainFor { rooms.rankingState.value.rankingData != null }
        val ranking = rooms.rankingState.value.rankingData!!
        assertEquals(listOf(102, 101, 103), ranking.ranking.map { it.room.roomId })
        assertEquals(2 to 70, ranking.targetRoomRanking.rank to ranking.targetRoomRanking.gap)
    }

    @Test
    fun theSupportTabsCardOpensTheGaugesSupporters() {
        gave(101, 1, 2, 3) // Alice: 3 Hearts, 30 pt
        gave(101, 3, 3, 1) // Carol: a Rainbow, 100 pt
        val screen = enterRoom(101)
        val dashboard = dashboard(screen)
        val supportTab = dashboard.requireView().requireViewById<View>(R.id.tab_support)
        var tab: SemanticsNode? = null
        idleMainFor {
            tab = supportTab.composeRoot()?.tree()?.firstOrNull { SemanticsActions.OnClick in it.config }
            tab != null
        }
        tab!!.click()
        idleMainFor { dashboard.all().any { it is BravaDorFragment && it.isResumed } }

        tap(dashboard.all().filterIsInstance<BravaDorFragment>().first(), screen.getString(R.string.L_LIVER_SUPPORT_CONTRIBUTOR_RANKING_CARD_NAVIGATION))
        val supporters = ViewModelProvider(screen.opened<BravaDorUsersDialogFragment>())[BravaDorUsersViewModel::class.java]
        idleMainFor { supporters.uiState.value.support?.velbeFen?.isNotEmpty() == true }
        assertEquals(listOf("Carol" to 1, "Alice" to 2), supporters.uiState.value.support!!.velbeFen.map { it.name to it.rank })
    }
}
