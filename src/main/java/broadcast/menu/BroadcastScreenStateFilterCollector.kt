/*
 * Passes only RoomScreenState.Broadcast values to the wrapped collector and drops every other
 * screen state, so a later cast to Broadcast succeeds.
 */
package broadcast.menu

import app.battle.RoomScreenState
import kotlinx.coroutines.flow.FlowCollector

internal class BroadcastScreenStateFilterCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<RoomScreenState> {
    override suspend fun emit(value: RoomScreenState) {
        if (value is RoomScreenState.Broadcast) {
            collector.emit(value)
        }
    }
}
