/*
 * Passes each boolean to the karaoke view's stream-from-this-device setting; emissions are dropped
 * while the view is null.
 */
package broadcast.menu

import kotlinx.coroutines.flow.FlowCollector

class EnabledCollector(private val broadcast: BroadcastFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        broadcast.karaokeView?.setStreamFromThisDevice(value)
    }

}
