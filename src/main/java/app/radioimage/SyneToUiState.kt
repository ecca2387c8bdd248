package app.radioimage

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.RadioImagePreset

/** The preset images of the radio mode and the outcome of the last pick. */
data class SyneToUiState(
    val presets: List<RadioImagePreset> = emptyList(),
    val selectionState: SelectionState = SelectionState.Idle,
) {
    sealed class SelectionState {
        data object Idle : SelectionState()
        data class Success(val url: String) : SelectionState()
        data class Error(val error: ApiError) : SelectionState()
        data class Failure(val error: ApiError) : SelectionState()
    }
}
