package app.pastevent

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.lifecycle.SavedStateHandle
import app.remote.EventNetworkDataSource
import app.repository.FavoriteEventRepositoryImpl
import app.repository.PastEventRepositoryImpl
import app.theme.Theme
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import pastevent.PastEventViewModel
import room.roomDataViewModel
import standin.server.Event

/**
 * The past events of the dashboard's event tab: the list comes from the stand-in in the
 * default order, newest first; picking "Oldest first" in the sort menu reloads it oldest first. The
 * room keeps at most three favourite events: a fourth is refused without asking the server.
 */
@OptIn(ExperimentalTestApi::class)
class PastEventListTest : StandInCase() {
    private val account = StandInAccount(server)

    private val day = 24 * 60 * 60L
    private val now = System.currentTimeMillis() / 1000

    /** Room 101 also took part in [name], ended [daysAgo] days ago, besides "Winter ranking" (3 days ago). */
    private fun pastEvent(id: Int, name: String, daysAgo: Long) {
        server.state.events[id] = Event(id, name, now - (daysAgo + 20) * day, now - daysAgo * day).apply { rooms += 101 }
    }

    /** The event tab's past-event view model for room 101, as the dashboard makes it. */
    private fun pastEvents(): PastEventViewModel {
        val store = LiveDataStore()
        account.roomDataViewModel(store).loadRoom(101)
        account.awaitMain { store.profileFlow.value != null }
        val events = EventNetworkDataSource(account.api, account.mapper)
        return PastEventViewModel(
            SavedStateHandle(mapOf("arg_room_id" to 101)), PastEventRepositoryImpl(events), FavoriteEventRepositoryImpl(events),
            account.userHelper, events, store,
        )
    }

    @Test
    fun theSortMenuReloadsTheListOldestFirst() {
        pastEvent(3, "Autumn ranking", 40)
        val model = pastEvents()
        shadowOf(account.context.packageManager).addActivityIfNotPresent(ComponentName(account.context, ComponentActivity::class.java))

        runComposeUiTest {
            setContent {
                Theme { PastEventScreen(viewModel = model, openEventUrl = {}, openBraleVoDialog = { _, _ -> }, openContributionRankingDialog = {}) }
            }
            fun top(name: String) = onNodeWithText(name).fetchSemanticsNode().positionInRoot.y
            fun shows(name: String) = onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty()
            // The first composition of a run is slow on a loaded machine.
            waitUntil(timeoutMillis = 20_000) { shows("Winter ranking") && shows("Autumn ranking") }
            assertTrue(top("Winter ranking") < top("Autumn ranking"))

            onNodeWithText("Default order").performClick()
            onNodeWithText("Oldest first").performClick()
            waitUntil(timeoutMillis = 10_000) { shows("Autumn ranking") && shows("Winter ranking") && top("Autumn ranking") < top("Winter ranking") }
        }
    }

    @Test
    fun aFourthFavouriteIsRefused() {
        runBlocking { account.api.loginUser("bob", "bob-pass", "", "") } // room 101's owner
        pastEvent(3, "Autumn ranking", 40)
        pastEvent(4, "Summer ranking", 100)
        pastEvent(5, "Spring cup", 200)
        val model = pastEvents()
        val shown = CoroutineScope(Dispatchers.Main).launch { model.pastEventUiState.collect {} }
        listOf(2, 3, 4).forEach { id ->
            model.favoriteEvent(id)
            account.awaitMain { id in model.pastEventUiState.value.favoriteEventIdList }
        }
        model.favoriteEvent(5)
        account.awaitMain { model.uiState.value == PastEventViewModel.UiState.FavoriteLimitReached }
        shown.cancel()
        assertEquals(setOf(2, 3, 4), server.state.events.values.filter { it.favoriteOf.isNotEmpty() }.map { it.id }.toSet())
    }
}
