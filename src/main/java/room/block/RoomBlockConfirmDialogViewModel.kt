/*
 * Holds the confirm dialog's state and blocks one room: block adds the saved-state room id through
 * the repository, then emits BlockedEffect, and cancel restores the default canceled effect.
 */
package room.block

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.repository.RoomSetStore

internal class RoomBlockConfirmDialogViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: RoomSetStore
) : ViewModel() {

    private val stateFlow: MutableStateFlow<RoomBlockConfirmDialogUiState> = MutableStateFlow(RoomBlockConfirmDialogUiState())
    val state: StateFlow<RoomBlockConfirmDialogUiState> = stateFlow

    /**
     * Throws during construction if the saved state has no arg_room_id integer.
     */
    private val roomId: Int = requireNotNull(savedStateHandle.get<Int>("arg_room_id"))

    fun block() {
        viewModelScope.launch {
            repository.addRoom(roomId)
            // Set only after addRoom returns. If it throws, no effect is emitted.
            stateFlow.update { it.copy(effect = RoomBlockConfirmDialogUiState.Effect.BlockedEffect) }
        }
    }

    /**
     * Sets the initial effect again; a state flow skips equal values, so with nothing pending
     * collectors see no new emission.
     */
    fun cancel() = stateFlow.update { it.copy(effect = RoomBlockConfirmDialogUiState.Effect.CanceledEffect) }

    companion object

}
