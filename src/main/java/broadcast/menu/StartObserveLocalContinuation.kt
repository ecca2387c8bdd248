/*
 * Collects non-null event-and-support values into an EventSupportCollector that receives the
 * caller's scope, so the collector can cancel that scope to stop observing.
 */
package broadcast.menu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull

class StartObserveLocalContinuation(private val broadcast: BroadcastFragment) {

    suspend fun run(scope: CoroutineScope) {
        broadcast.liveDataStore.eventAndSupport.let {
            it.filterNotNull()
        }.collect(
            EventSupportCollector(broadcast, scope)
        )
    }

}
