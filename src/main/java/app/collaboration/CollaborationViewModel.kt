/*
 * Publishes the collaboration menu of broadcast room states as a StateFlow that starts at
 * CollaborationUIState.NONE. bind collects in viewModelScope, writing only values that differ from
 * the previous one.
 */
package app.collaboration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.battle.BroadcastScreenState
import app.battle.RoomScreenState
import app.collaboration.action.MenuAction
import app.collaboration.action.RoomAction
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationUIState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class CollaborationViewModel : ViewModel() {

    private val mutableState = MutableStateFlow(CollaborationUIState.NONE)

    val state: StateFlow<CollaborationUIState> = mutableState

    fun bind(roomState: StateFlow<RoomScreenState>) {
        roomState
            .filterIsInstance<BroadcastScreenState>()
            .map { it.collaborationMenu }
            .distinctUntilChanged()
            .onEach { mutableState.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * The caller's dispatcher receives MenuAction.OnViewCreated once per call; nothing here guards
     * against repeated calls.
     */
    fun dispatchInitialAction(dispatch: (RoomAction) -> Unit) {
        dispatch(MenuAction.OnViewCreated)
    }
}
