/*
 * Drives RoomReportDialogViewModel over the repository and network data source with a live id of
 * null and a given room id. Each view model first finishes its initial load of categories. The
 * tests check the send-button rule, a sent report and a refused one.
 */
package app.report

import androidx.lifecycle.SavedStateHandle
import app.remote.RoomReportNetworkDataSource
import app.repository.RoomReportRepositoryImpl
import kotlinx.coroutines.Dispatchers
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Reporting a live: the report dialog's view model over RoomReportRepositoryImpl and the
 * network data source, as the component tree joins them, against the stand-in.
 */
class RoomReportDialogViewModelTest : StandInCase() {
    private val account = StandInAccount(server)

    /**
     * Waits for isLoading to clear, so categoryList is filled before any test picks from it.
     */
    private fun viewModel(roomId: Int) = RoomReportDialogViewModel(
        SavedStateHandle(mapOf("arg_live_id" to null, "arg_room_id" to roomId)),
        RoomReportRepositoryImpl(RoomReportNetworkDataSource(account.api, account.mapper, Dispatchers.IO)),
    ).also { vm -> account.awaitMain { !vm.uiState.value.isLoading } }

    /**
     * Submits the comment and waits until the effect leaves None, then returns it.
     */
    private fun RoomReportDialogViewModel.effectAfter(comment: String): RoomReportUiState.Effect {
        submitReport(comment)
        account.awaitMain { uiState.value.effect != RoomReportUiState.Effect.None }
        return uiState.value.effect
    }

    @Test
    fun aReportWithACategoryAndTenCharactersReachesTheRoom() {
        val vm = viewModel(101)
        val spam = vm.uiState.value.categoryList.first { it.categoryName == "Spam" }
        vm.selectCategory(spam)
        // The button follows the reported count rather than the comment text, and 12 passes once a
        // category is set.
        vm.updateTextCount(12)
        assertTrue(vm.uiState.value.isSendButtonEnabled)
        assertEquals(RoomReportUiState.Effect.Sent, vm.effectAfter("loud noise all the time"))
        assertEquals(1, server.state.rooms.getValue(101).reports.size)
    }

    @Test
    fun sendingNeedsACategoryAndTenCharacters() {
        val vm = viewModel(101)
        vm.updateTextCount(20)
        assertFalse(vm.uiState.value.isSendButtonEnabled) // no category yet
        vm.selectCategory(vm.uiState.value.categoryList.first())
        // With a category chosen, a count of 9 still keeps the button disabled.
        vm.updateTextCount(9)
        assertFalse(vm.uiState.value.isSendButtonEnabled)
        vm.submitReport("") // an empty comment is never sent
        assertTrue(server.state.rooms.getValue(101).reports.isEmpty())
    }

    @Test
    fun aReportTheServerRefusesBecomesAnErrorEffect() {
        // Room 999 is not known to the server, yet the category list still loads, so first()
        // succeeds.
        val vm = viewModel(999)
        vm.selectCategory(vm.uiState.value.categoryList.first())
        assertTrue(vm.effectAfter("this room does not exist") is RoomReportUiState.Effect.Error)
        // Loading is cleared again after the error.
        assertFalse(vm.uiState.value.isLoading)
    }
}
