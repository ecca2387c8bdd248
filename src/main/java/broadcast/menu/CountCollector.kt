/*
 * Hands each count the flow emits, null included, to the fragment's live-settings view model.
 */
package broadcast.menu

import kotlinx.coroutines.flow.FlowCollector

class CountCollector(private val fragment: BroadcastFragment) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        fragment.liveSettingsViewModel.updateCount(value)
    }
}
