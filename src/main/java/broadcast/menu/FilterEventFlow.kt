/*
 * Wraps a flow and passes on only RoomScreenState.Broadcast values, dropping every other value,
 * null included.
 */
package broadcast.menu

import app.battle.RoomScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterEventFlow(private val source: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { value ->
            if (value is RoomScreenState.Broadcast) {
                collector.emit(value)
            }
        }
    }
}
