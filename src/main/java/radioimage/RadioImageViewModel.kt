package radioimage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.radioimage.SyneToUiState
import app.repository.RadioImageRepository
import jp.obtarel.showroom.data.source.remote.net.value.RadioImagePreset
import jp.obtarel.showroom.data.toApiError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The radio mode's preset images: the presets are loaded once; picking one sets it on the server,
 * whose image URL is the result. A failed load ends the picker, a failed pick leaves it open.
 */
class RadioImageViewModel(
    private val radioRepository: RadioImageRepository,
) : ViewModel() {
    private val state = MutableStateFlow(SyneToUiState())
    val uiState: StateFlow<SyneToUiState> = state.asStateFlow()
    val result: StateFlow<SyneToUiState> = uiState

    init {
        viewModelScope.launch {
            runCatching { radioRepository.fetchRadioImagePresets() }
                .onSuccess { presets -> state.update { it.copy(presets = presets) } }
                .onFailure { e -> state.update { it.copy(selectionState = SyneToUiState.SelectionState.Error(e.toApiError())) } }
        }
    }

    fun onPresetSelected(preset: RadioImagePreset) {
        viewModelScope.launch {
            runCatching { radioRepository.setRadioImagePreset(preset.radioImagePresetId) }
                .onSuccess { r -> state.update { it.copy(selectionState = SyneToUiState.SelectionState.Success(r.radioImageUrl)) } }
                .onFailure { e -> state.update { it.copy(selectionState = SyneToUiState.SelectionState.Failure(e.toApiError())) } }
        }
    }

    fun onResultConsumed() {
        state.update { it.copy(selectionState = SyneToUiState.SelectionState.Idle) }
    }
}
