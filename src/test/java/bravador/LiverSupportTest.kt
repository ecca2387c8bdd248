package bravador

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import androidx.lifecycle.SavedStateHandle
import app.remote.VelbeFenNetworkDataSource
import app.repository.VelbeFenRepositoryImpl
import app.theme.Theme
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import taltevik.bravaDorScreen
import room.roomDataViewModel

/**
 * The liver support tab of the dashboard: room 101's support gauge comes from the stand-in
 * with the room's event and support; the tab shows its reward and the gift points the room received
 * against its goal, and the supporters' list, loaded for that gauge, ranks its givers.
 */
@OptIn(ExperimentalTestApi::class)
class LiverSupportTest : StandInCase() {
    private val account = StandInAccount(server)

    @Test
    fun theGaugeCountsTheRoomsGiftPointsAndItsSupportersAreRanked() {
        val room = server.state.rooms.getValue(101)
        room.gifts += mapOf("user_id" to 1, "gift_id" to 2, "num" to 3) // Alice: 3 Hearts, 30 pt
        room.gifts += mapOf("user_id" to 3, "gift_id" to 3, "num" to 1) // Carol: a Rainbow, 100 pt
        val store = LiveDataStore()
        // The room's load polls its event and support once, as the room screen's does.
        account.roomDataViewModel(store).loadRoom(101)

        val gauge = BravaDorViewModel(account.userHelper, store)
        shadowOf(account.context.packageManager).addActivityIfNotPresent(ComponentName(account.context, ComponentActivity::class.java))
        runComposeUiTest {
            setContent { Theme { bravaDorScreen(viewModel = gauge, openContributionUserRankingDialog = {}, openUrl = {}) } }
            waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("130 / 500").fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText("A new costume for the anniversary live").assertExists()
        }

        val supporters = BravaDorUsersViewModel(
            SavedStateHandle(mapOf("arg_room_id" to 101)),
            VelbeFenRepositoryImpl(VelbeFenNetworkDataSource(account.api, account.mapper, Dispatchers.IO)), account.userHelper, store,
        )
        val shown = CoroutineScope(Dispatchers.Main).launch { supporters.uiState.collect {} }
        account.awaitMain { supporters.uiState.value.support?.velbeFen?.isNotEmpty() == true }
        shown.cancel()
        assertEquals(listOf("Carol" to 1, "Alice" to 2), supporters.uiState.value.support!!.velbeFen.map { it.name to it.rank })
    }
}
