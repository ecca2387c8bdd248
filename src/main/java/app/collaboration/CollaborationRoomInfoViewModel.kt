/*
 * Mirrors the menu UI state inside a room screen state into its own StateFlow. bind collects the
 * room state in viewModelScope and takes the common uiState from broadcast or normal rooms. It
 * skips other states and equal repeats. dispatchInitialAction hands MenuAction.OnViewCreated to a
 * dispatcher the caller supplies.
 */
package app.collaboration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.battle.BroadcastScreenState
import app.battle.MenuUiState
import app.battle.RoomScreenState
import app.collaboration.action.MenuAction
import app.collaboration.action.RoomAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class CollaborationRoomInfoViewModel : ViewModel() {

    /**
     * Holds MenuUiState.DEFAULT until the first broadcast or normal room state arrives.
     */
    private val mutableState = MutableStateFlow<MenuUiState>(MenuUiState.DEFAULT)

    val state: StateFlow<MenuUiState> = mutableState

    /**
     * Each call launches a separate collector that runs until the ViewModel is cleared, so binding
     * twice lets two flows write the same state.
     */
    fun bind(roomState: StateFlow<RoomScreenState>) {
        roomState
            .map { state ->
                when (state) {
                    is BroadcastScreenState -> state.common.uiState
                    is RoomScreenState.Normal -> state.common.uiState
                    else -> null
                }
            }
            .filterNotNull()
            .distinctUntilChanged()
            .onEach { mutableState.value = it }
            .launchIn(viewModelScope)
    }

    fun dispatchInitialAction(dispatch: (RoomAction) -> Unit) {
        dispatch(MenuAction.OnViewCreated)
    }
}
