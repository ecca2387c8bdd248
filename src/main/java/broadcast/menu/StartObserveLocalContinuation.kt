package broadcast.menu

import g50.h_2
import kotlinx.coroutines.CoroutineScope

class StartObserveLocalContinuation(private val broadcast: BroadcastFragment) {

    /**
     * Collection runs until EventSupportCollector cancels scope.
     */
    suspend fun run(scope: CoroutineScope) {
        broadcast.liveDataStore.eventAndSupport.let {
            h_2.y(it)
        }.collect(
            EventSupportCollector(broadcast, scope)
        )
    }

}
