package regulation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.RoomRegulationApi
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The room regulation setting of the start-live dialog: the owner asks to change the current
 * regulation, confirms it, the server stores it, and the completion is shown.
 */
class RegulationViewModel(
    private val roomRegulationApi: RoomRegulationApi,
) : ViewModel() {
    private val mutableUiState = MutableStateFlow<SettingRoomRegulationUiState?>(null)
    val uiState = mutableUiState.asStateFlow()

    private val errorChannel = Channel<ApiError>(Channel.BUFFERED)
    val errors = errorChannel.receiveAsFlow()

    fun setInitialRegulation(regulation: RoomRegulation) {
        mutableUiState.value = SettingRoomRegulationUiState(
            currentStep = BattleType.CHANGE_REGULATION,
            selectedRegulation = regulation,
            currentRegulation = regulation,
            isApiLoading = false,
            isRegistrationComplete = false,
        )
    }

    /** The owner asks to change: the other regulation is selected and waits for confirmation. */
    fun changeRegulation() {
        mutableUiState.update {
            it?.copy(
                currentStep = BattleType.CONFIRM_REGULATION,
                selectedRegulation = if (it.currentRegulation == RoomRegulation.RESTRICTED) RoomRegulation.ALLOWED else RoomRegulation.RESTRICTED,
            )
        }
    }

    /** The owner declines the terms: back to the change step with the current regulation. */
    fun confirmRegulation() {
        mutableUiState.update { it?.copy(currentStep = BattleType.CHANGE_REGULATION, selectedRegulation = it.currentRegulation) }
    }

    /** The owner agrees to the terms: the selected regulation is stored on the server. */
    fun nextStep() {
        val state = mutableUiState.value ?: return
        if (state.isApiLoading) return
        mutableUiState.value = state.copy(isApiLoading = true)
        viewModelScope.launch {
            when (val result = roomRegulationApi.postRoomRegulation(state.selectedRegulation)) {
                is ApiResult.Success -> mutableUiState.update {
                    it?.copy(currentStep = BattleType.COMPLETE_REGULATION, currentRegulation = state.selectedRegulation, isApiLoading = false, isRegistrationComplete = true)
                }
                is ApiResult.Error -> {
                    mutableUiState.update { it?.copy(isApiLoading = false) }
                    errorChannel.send(result.toServerException())
                }
            }
        }
    }
}
