/*
 * Forwards only RoomScreenState.Broadcast values to the wrapped collector and drops everything
 * else, null included.
 */
package broadcast.menu

import app.battle.RoomScreenState
import kotlinx.coroutines.flow.FlowCollector

class RoomInfoFilterCollector(
    private val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is RoomScreenState.Broadcast) {
            upstream.emit(value)
        }
    }
}
