/*
 * Wraps each collector in a RoomInfoFilterCollector, so the downstream receives only
 * RoomScreenState.Broadcast values.
 */
package broadcast.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomInfoFilterFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(RoomInfoFilterCollector(collector))
    }
}
