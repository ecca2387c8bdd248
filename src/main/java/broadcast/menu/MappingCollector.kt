/*
 * Extracts the menu UI state held in the common part of each broadcast room screen state, and any
 * other value type makes the cast throw.
 */
package broadcast.menu

import app.battle.MenuUiState
import app.battle.RoomScreenState
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(
    private val upstream: FlowCollector<MenuUiState>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val state = value as RoomScreenState.Broadcast
        upstream.emit(state.common.uiState)
    }
}
