package cytera

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import androidx.lifecycle.SavedStateHandle
import app.di.PrefModule
import app.remote.EventAndSupportNetworkDataSource
import app.remote.TelmeRexNetworkDataSourceImpl
import app.repository.EventAndSupportRepositoryImpl
import app.repository.RoomMenuTabBadgeRepositoryImpl
import app.repository.TelmeRexRepositoryImpl
import app.room.menu.UiEventChannel
import app.theme.Theme
import currentevent2.CurrentEventScreen
import currentevent.CurrentEventViewModel
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import room.roomDataViewModel
import room.polling.usecase.UpdateEventAndSupportEndpointUseCaseImpl

/**
 * The liver dashboard: the room's live, profile and event-and-support come from the
 * stand-in into the room's live state as the room screen and its polling load them; the dashboard
 * then opens on the event tab, whose current-event screen shows the room's running event with its
 * place and contributors. A room in no running event keeps the theme tab and an empty event tab.
 */
@OptIn(ExperimentalTestApi::class)
class EventDashboardTest : StandInCase() {
    private val account = StandInAccount(server)

    /** The room's live state once the room screen and the event polling have loaded it. */
    private fun enter(roomId: Int): LiveDataStore {
        val store = LiveDataStore()
        // The profile is awaited first, so the event-and-support update runs on a store that
        // already holds the loaded room.
        account.roomDataViewModel(store).loadRoom(roomId)
        account.awaitMain { store.profileFlow.value != null }
        // runBlocking makes the update finish before the store is returned.
        runBlocking {
            UpdateEventAndSupportEndpointUseCaseImpl(
                store, EventAndSupportRepositoryImpl(EventAndSupportNetworkDataSource(account.api, account.mapper, Dispatchers.IO)),
            ).updateLiveData()
        }
        return store
    }

    private fun dashboard(store: LiveDataStore, roomId: Int) = CyteRaViewModel(
        UiEventChannel(), SavedStateHandle(mapOf("arg_room_id" to roomId)), store,
        RoomMenuTabBadgeRepositoryImpl(PrefModule.provideLiveRoomPref(account.context), Dispatchers.IO),
    )

    private fun currentEvent(store: LiveDataStore, roomId: Int) = CurrentEventViewModel(
        store, SavedStateHandle(mapOf("arg_room_id" to roomId)), account.userHelper,
        TelmeRexRepositoryImpl(TelmeRexNetworkDataSourceImpl(account.api, account.mapper, Dispatchers.IO)),
    )

    @Test
    fun theDashboardOpensOnTheRoomsRunningEventWithItsPlaceAndContributors() {
        val room = server.state.rooms.getValue(101)
        // Alice's 3 Hearts are worth 30 pt and Carol's one Rainbow 100 pt, so Carol ranks first
        // among the contributors.
        room.gifts += mapOf("user_id" to 1, "gift_id" to 2, "num" to 3) // Alice: 3 Hearts
        room.gifts += mapOf("user_id" to 3, "gift_id" to 3, "num" to 1) // Carol: a Rainbow
        val store = enter(101)
        val tabs = dashboard(store, 101)
        // Waits on the main thread until the dashboard picks the event tab for a room that is in a
        // running event.
        account.awaitMain { tabs.state.value.currentTab == CyteRaTab.Event }

        val current = currentEvent(store, 101)
        // runComposeUiTest launches a ComponentActivity, which Robolectric can start only once the
        // package manager lists it.
        shadowOf(account.context.packageManager).addActivityIfNotPresent(ComponentName(account.context, ComponentActivity::class.java))
        runComposeUiTest {
            setContent {
                Theme { CurrentEventScreen(viewModel = current, openUrl = {}, openBraleVoDialog = { _, _ -> }, openZenneLioRankingDialog = {}) }
            }
            // Waits up to ten seconds for the event's title to appear before checking the
            // contributors.
            waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Spring ranking").fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText("Carol").assertExists()
            onNodeWithText("Alice").assertExists()
        }
        // The cast fails the test unless the current event is a ranking event.
        val event = current.uiState.value.event as Event.ExpectedEvent.RankingEvent
        assertEquals(1, event.ranking.rank)
        assertEquals(listOf("Carol", "Alice"), event.contributionRanking.map { it.name })
    }

    @Test
    fun aRoomInNoRunningEventKeepsTheThemeTabAndAnEmptyEventTab() {
        val store = enter(102)
        // Waits for the event-and-support data, so the tab choice below is made on loaded data and
        // not on an empty store.
        account.awaitMain { store.eventAndSupport != null }
        val tabs = dashboard(store, 102)
        val current = currentEvent(store, 102)
        // A collector on the main thread keeps uiState active until it reports room 102, and is
        // then cancelled.
        val shown = CoroutineScope(Dispatchers.Main).launch { current.uiState.collect {} }
        account.awaitMain { current.uiState.value.roomId == 102 }
        shown.cancel()
        // With no running event in the data, the dashboard stays on the theme tab and the current
        // event is null.
        assertEquals(CyteRaTab.Theme, tabs.state.value.currentTab)
        assertNull(current.uiState.value.event)
    }
}
