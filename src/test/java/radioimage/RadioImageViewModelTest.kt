/*
 * Tests RadioImageViewModel over a RadioRepositoryImpl built from the account's api, mapper and
 * context, against the server state the case holds. Each test waits on the main thread until the
 * presets have loaded, picks one, then waits until selectionState leaves Idle before it asserts
 * anything. The first test logs in as alice first; the second never logs in, so its pick comes
 * back as a failure carrying the server's message.
 */
package radioimage

import app.radioimage.SyneToUiState.SelectionState
import app.remote.BroadcastNetworkDataSource
import app.remote.RadioImageNetworkDataSource
import app.repository.RadioRepositoryImpl
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import media.MediaStoreImageSource
import org.junit.Assert.assertEquals
import org.junit.Test

/** The radio mode's picture: the presets come from the server, a pick is set on the owner's room, a refused pick leaves the picker open. */
class RadioImageViewModelTest : StandInCase() {
    private val app = StandInAccount(server)

    private fun viewModel() = RadioImageViewModel(
        RadioRepositoryImpl(RadioImageNetworkDataSource(app.api, app.mapper), MediaStoreImageSource(app.context), BroadcastNetworkDataSource(app.api, app.mapper))
    )

    @Test
    fun thePickedPresetBecomesTheRoomsRadioPicture() {
        // Login finishes before the view model is built, so the pick is sent with alice's session.
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        val vm = viewModel()
        app.awaitMain { vm.uiState.value.presets.isNotEmpty() }
        val third = vm.uiState.value.presets[2]

        vm.onPresetSelected(third)
        app.awaitMain { vm.result.value.selectionState != SelectionState.Idle }
        assertEquals(SelectionState.Success(third.imageUrl), vm.result.value.selectionState)
        // The server's own state proves the pick was stored: room 103's preset id must equal the
        // chosen one.
        assertEquals(third.radioImagePresetId, server.state.rooms.getValue(103).radioImagePresetId)
        vm.onResultConsumed()
        assertEquals(SelectionState.Idle, vm.result.value.selectionState)
    }

    @Test
    fun aPickWithoutARoomIsAFailureThatKeepsThePresets() {
        val vm = viewModel()
        app.awaitMain { vm.uiState.value.presets.isNotEmpty() }
        vm.onPresetSelected(vm.uiState.value.presets.first())
        app.awaitMain { vm.result.value.selectionState != SelectionState.Idle }
        assertEquals("Please log in", ((vm.result.value.selectionState as SelectionState.Failure).error).message)
        // A failed pick leaves the loaded list untouched, so all four presets are still there.
        assertEquals(4, vm.uiState.value.presets.size)
    }
}
