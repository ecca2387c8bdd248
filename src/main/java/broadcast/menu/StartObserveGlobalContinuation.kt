/*
 * Feeds the stream-from-this-device flow into the karaoke view via EnabledCollector, suspending
 * for as long as that flow runs.
 */
package broadcast.menu

import kotlinx.coroutines.CoroutineScope

class StartObserveGlobalContinuation(private val broadcast: BroadcastFragment) {

    suspend fun run(scope: CoroutineScope) {
        broadcast.liveDataStore.streamingFromThisDeviceFlow.collect(
            EnabledCollector(broadcast)
        )
    }

}
