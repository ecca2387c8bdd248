/*
 * Copies the menu UI state from a room screen's state flow into this view model's own state, and
 * sends the menu's view-created action through a dispatcher the caller supplies. Call bind with
 * the room state flow; the collection then runs in viewModelScope until the view model is cleared.
 */
package battle.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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

class BattleInviteNotificationViewModel : ViewModel() {

    private val mutableState = MutableStateFlow<MenuUiState>(MenuUiState.DEFAULT)
    val state: StateFlow<MenuUiState> = mutableState

    fun bind(roomState: StateFlow<RoomScreenState>) {
        roomState
            .map {
                // Only Broadcast and Normal room states carry a menu state. Other states map to
                // null and are filtered out, so state keeps its last value, which is DEFAULT until
                // the first match.
                when (it) {
                    is RoomScreenState.Broadcast -> it.common.uiState
                    is RoomScreenState.Normal -> it.common.uiState
                    else -> null
                }
            }
            .filterNotNull()
            .distinctUntilChanged()
            .onEach { mutableState.value = it }
            .launchIn(viewModelScope)
    }

    fun dispatch(dispatch: (RoomAction) -> Unit) {
        dispatch.invoke(MenuAction.OnViewCreated)
    }

}
