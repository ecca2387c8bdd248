package broadcast.menu

import app.battle.RoomScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each BroadcastScreenState to the visibility flag of its battle sub-state.
 */
internal class MappedFlagFlow(
    private val flow: Flow<Any>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The cast throws for any value that is not a BroadcastScreenState, so the upstream flow
        // must already be filtered, as FilteredEventFlow does.
        flow.collect() { value ->
            collector.emit((value as RoomScreenState.Broadcast).battle.isVisible())
        }
    }
}
