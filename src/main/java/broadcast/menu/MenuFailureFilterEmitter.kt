/*
 * Forwards only MenuUiState.Broadcast values and drops all others, so later casts to that type
 * cannot fail.
 */
package broadcast.menu

import kotlinx.coroutines.flow.FlowCollector
import app.battle.MenuUiState

class MenuFailureFilterEmitter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is MenuUiState.Broadcast) {
            collector.emit(value)
        }
    }
}
