/*
 * Launched by StreamingUrlPollingStarter; it never returns on its own and stops only on
 * cancellation, which delay observes, or on an exception.
 */
package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Requests the streaming URL again every 10 seconds.
class StreamingUrlPollingLoop(
    private val fragment: RoomFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {

            fragment.requestStreamingUrl()
            delay(10000)
        }
    }
}
