/*
 * Forwards each inverted flag to the toggle state, but only after live has started.
 */
package broadcast.menu

import kotlinx.coroutines.flow.FlowCollector

class LiveToggleHandler(private val f: BroadcastFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (f.isLiveStarted()) f.broadcastViewModelOf().updateToggleState(!value)
    }
}
