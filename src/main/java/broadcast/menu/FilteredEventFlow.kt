package broadcast.menu

import app.battle.RoomScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters the room screen state flow so that only BroadcastScreenState values are emitted.
 */
internal class FilteredEventFlow(
    private val flow: Flow<Any>,
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        // Other state types are dropped silently, and collection ends when the upstream flow
        // completes.
        flow.collect() { value ->
            if (value is RoomScreenState.Broadcast) {
                collector.emit(value)
            }
        }
    }
}
