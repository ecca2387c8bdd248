package app.preliminary

import androidx.lifecycle.SavedStateHandle
import app.remote.PreliminaryEventNetworkDataSource
import app.repository.PreliminaryEventRepositoryImpl
import app.room.viewmodel.PreliminaryEventViewModel
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.Dispatchers
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The preliminary-event panel of the room: each time it is shown it loads the room's
 * rankings from the stand-in through its view model, repository and data source; a room placed
 * in no ranking gets the error state the panel shows as such.
 */
class PreliminaryEventTest : StandInCase() {
    private val account = StandInAccount(server)

    /** The panel's rankings once it has been shown for [roomId]. */
    private fun shown(roomId: Int): PreliminaryEventState {
        val panel = PreliminaryEventViewModel(
            LiveDataStore(),
            PreliminaryEventRepositoryImpl(PreliminaryEventNetworkDataSource(account.api, account.mapper, Dispatchers.IO)),
            SavedStateHandle(mapOf("room_id" to roomId)),
        )
        panel.getPreliminaryRankingData()
        account.awaitMain { panel.rankingState.value != PreliminaryEventState.Loading }
        return panel.rankingState.value
    }

    @Test
    fun thePanelShowsTheRoomsPlaceInItsRunningEvent() {
        val state = shown(101) as PreliminaryEventState.Success
        val event = state.rankings.preliminaryBraleVo!!
        assertEquals(1, event.eventId) // "Spring ranking", which room 101 entered
        assertEquals(1, event.eventOverallRanking!!.rank)
    }

    @Test
    fun aRoomInNoRankingIsAnError() {
        assertEquals(PreliminaryEventState.Error, shown(102))
    }

    @Test
    fun theTimeLeftKeepsEveryWordAfterTheFirst() {
        val context = account.context
        val now = System.currentTimeMillis() / 1000
        val text = formatEventTimeLeft(context, now - 3600, now + 3 * 86400 + 3600) // "After days  3"
        assertEquals(text, boldFirstWord(context, text).text)
    }
}
