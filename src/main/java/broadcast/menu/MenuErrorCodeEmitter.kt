/*
 * Casts each value to MenuUiState.Broadcast and emits its error; any other value throws
 * ClassCastException, so upstream must filter first.
 */
package broadcast.menu

import jp.obtarel.showroom.data.ApiError
import kotlinx.coroutines.flow.FlowCollector
import app.battle.MenuUiState

class MenuErrorCodeEmitter<T>(private val collector: FlowCollector<ApiError?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as MenuUiState.Broadcast
        collector.emit(value.error)
    }
}
