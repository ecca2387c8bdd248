/*
 * Holds the alert dialog's state and unblocks one room: unblock removes the saved-state room id
 * through the repository, then emits the effect that AlertEffectCollector acts on before calling
 * clearEffect.
 */
package room.block

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.repository.RoomSetStore

internal class RoomBlockAlertDialogViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: RoomSetStore
) : ViewModel() {

    private val stateFlow: MutableStateFlow<RoomBlockAlertUiState> = MutableStateFlow(RoomBlockAlertUiState())
    val state: StateFlow<RoomBlockAlertUiState> = stateFlow.asStateFlow()

    /**
     * Throws during construction if the saved state has no arg_room_id integer.
     */
    private val roomId: Int = requireNotNull(savedStateHandle.get<Int>("arg_room_id"))

    fun clearEffect() = stateFlow.update { it.copy(effect = RoomBlockAlertUiState.Effect.IdleEffect) }

    fun unblock() {
        viewModelScope.launch {
            // If this throws, the update below never runs and the dialog stays open.
            repository.removeRoom(roomId)
            // Set only after removeRoom returns, so the dialog never closes while the write is
            // pending.
            stateFlow.update { it.copy(effect = RoomBlockAlertUiState.Effect.UnblockedEffect) }
        }
    }

    companion object

}
