package broadcast.menu

import app.battle.MenuUiState
import kotlinx.coroutines.flow.FlowCollector

class RoomEventFilterCollector(
    private val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Only WelriVelUiState values pass; everything else, null included, is discarded.
        if (value is MenuUiState.Broadcast) {
            upstream.emit(value)
        }
    }
}
