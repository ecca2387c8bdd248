package broadcast.menu

import app.battle.MenuUiState
import kotlinx.coroutines.flow.FlowCollector

class FilterIsInstanceCollector(
    private val upstream: FlowCollector<MenuUiState.Broadcast>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Drops every value that is not a WelriVelUiState, null included.
        if (value is MenuUiState.Broadcast) {
            upstream.emit(value)
        }
    }
}
