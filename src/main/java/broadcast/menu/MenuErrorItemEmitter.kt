/*
 * Casts each value to RoomScreenState.Broadcast and emits its common.uiState; other values throw
 * ClassCastException, so upstream filtering is required.
 */
package broadcast.menu

import kotlinx.coroutines.flow.FlowCollector
import app.battle.MenuUiState
import app.battle.RoomScreenState

class MenuErrorItemEmitter<T>(private val collector: FlowCollector<MenuUiState>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as RoomScreenState.Broadcast
        collector.emit(value.common.uiState)
    }
}
