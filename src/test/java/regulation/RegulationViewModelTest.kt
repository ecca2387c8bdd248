/*
 * Drives RegulationViewModel step by step over a RoomRegulationRepository and checks both its
 * uiState and room 103's stored regulation. No test logs in, so any store call is refused: the
 * first test never reaches the store, and the second does and expects the refusal.
 */
package regulation

import broadcast.menu.RoomRegulationRepository
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Test

/** The branches of the room's age regulation in the start-live dialog's regulation steps: declined terms, and a refused store. */
class RegulationViewModelTest : StandInCase() {
    private val app = StandInAccount(server)
    private val vm = RegulationViewModel(RoomRegulationRepository(app.api, app.mapper))

    @Test
    fun declinedTermsGoBackToTheCurrentRegulation() {
        vm.setInitialRegulation(RoomRegulation.ALLOWED)
        vm.changeRegulation()
        // changeRegulation turns ALLOWED into RESTRICTED and moves to the confirm step.
        assertEquals(BattleType.CONFIRM_REGULATION to RoomRegulation.RESTRICTED, vm.uiState.value!!.let { it.currentStep to it.selectedRegulation })
        vm.confirmRegulation()
        assertEquals(BattleType.CHANGE_REGULATION to RoomRegulation.ALLOWED, vm.uiState.value!!.let { it.currentStep to it.selectedRegulation })
        // Still 0, because declining the terms sends nothing to the server.
        assertEquals(0, server.state.rooms.getValue(103).regulation)
    }

    @Test
    fun aRefusedStoreStaysOnTheConfirmStepAndReportsTheError() {
        vm.setInitialRegulation(RoomRegulation.RESTRICTED)
        vm.changeRegulation()
        vm.nextStep()
        // isApiLoading goes back to false once the request ends; only then is the error read from
        // the errors flow.
        app.awaitMain { vm.uiState.value!!.isApiLoading == false }
        val error = runBlocking { vm.errors.first() }
        assertEquals("Please log in", (error as ApiError.ServerException).message)
        assertEquals(BattleType.CONFIRM_REGULATION, vm.uiState.value!!.currentStep)
        assertEquals(0, server.state.rooms.getValue(103).regulation)
    }
}
