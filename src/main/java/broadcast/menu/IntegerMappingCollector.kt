/*
 * Reduces each broadcast menu state to its collaboration badge count, which may be null.
 */
package broadcast.menu

import app.battle.MenuUiState
import kotlinx.coroutines.flow.FlowCollector

class IntegerMappingCollector(
    private val upstream: FlowCollector<Int?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is not MenuUiState.Broadcast, null included, makes this cast throw.
        val state = value as MenuUiState.Broadcast
        upstream.emit(state.numberOfCollaborationBadge)
    }
}
