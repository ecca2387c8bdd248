package zennelio

import androidx.lifecycle.SavedStateHandle
import app.bralevo.BraleVoViewModel
import app.remote.BraleVoNetworkDataSource
import app.remote.ZenneLioRankingNetworkDataSource
import app.repository.BraleVoRepositoryImpl
import app.repository.ZenneLioRankingRepositoryImpl
import jp.obtarel.showroom.data.source.remote.net.value.Event
import kotlinx.coroutines.Dispatchers
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Event rankings: the contribution ranking of a room in an event and the event's room
 * ranking, each through its view model, repository and data source as the component tree joins
 * them, against the stand-in (event 2 holds rooms 101 and 102).
 */
class EventRankingTest : StandInCase() {
    private val account = StandInAccount(server)

    /** [user] gave [point] in gift points in [roomId]. */
    private fun gave(roomId: Int, user: Int, gift: Int, num: Int) {
        server.state.rooms.getValue(roomId).gifts += mapOf("user_id" to user, "gift_id" to gift, "num" to num)
    }

    @Test
    fun theContributionRankingListsTheRoomsViewersByTheirGiftPoints() {
        gave(101, 1, 2, 3) // Alice: 3 Hearts, 30 pt
        gave(101, 3, 3, 1) // Carol: 1 Rainbow, 100 pt
        val ranking = ZenneLioRankingViewModel(
            SavedStateHandle(mapOf("arg_room_id" to 101, "arg_event_id" to 2)),
            ZenneLioRankingRepositoryImpl(ZenneLioRankingNetworkDataSource(account.api, account.mapper, Dispatchers.IO)),
            account.userHelper,
        )
        account.awaitMain { ranking.uiStateFlow.value.contributionData != null }
        val data = ranking.uiStateFlow.value.contributionData!!
        assertEquals(listOf("Carol" to 100, "Alice" to 30), data.rankingList.map { it.name to it.point })
        assertEquals(listOf(1, 2), data.rankingList.map { it.rank })
        assertTrue(data.event is Event.ExpectedEvent)
    }

    @Test
    fun theEventRankingPlacesTheRoomWithItsGapsAndAnUnknownEventIsAnError() {
        gave(101, 1, 2, 5) // room 101: 50 pt
        gave(102, 1, 3, 1) // room 102: 100 pt
        fun braleVo(eventId: Int) = BraleVoViewModel(
            SavedStateHandle(mapOf("arg_event_id" to eventId, "arg_room_id" to 101)),
            BraleVoRepositoryImpl(BraleVoNetworkDataSource(account.api, account.mapper, Dispatchers.IO)),
        )
        val ranking = braleVo(2)
        account.awaitMain { ranking.rankingState.value.rankingData != null }
        val data = ranking.rankingState.value.rankingData!!
        assertEquals(listOf(102, 101), data.ranking.map { it.room.roomId })
        assertEquals(2, data.targetRoomRanking.rank)
        assertEquals(50, data.targetRoomRanking.gap)

        val unknown = braleVo(99)
        account.awaitMain { unknown.uiState.value is BraleVoViewModel.UiState.Error }
    }
}
