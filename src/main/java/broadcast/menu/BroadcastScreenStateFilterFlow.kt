/*
 * Wraps a RoomScreenState flow so each collection routes values through
 * BroadcastScreenStateFilterCollector, yielding only Broadcast states, typed as Any?.
 */
package broadcast.menu

import app.battle.RoomScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BroadcastScreenStateFilterFlow(
    private val flow: Flow<RoomScreenState>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(BroadcastScreenStateFilterCollector(collector))
    }
}
