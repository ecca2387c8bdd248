/*
 * Routes collection through a RoomEventFilterCollector, so the untyped downstream only gets
 * MenuUiState.Broadcast values.
 */
package broadcast.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomEventFilterFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(RoomEventFilterCollector(collector))
    }
}
