/*
 * Chains the action view model state through filtering and mapping stages down to the broadcast
 * menu's collaboration badge count, which goes to CountCollector.
 */
package broadcast.menu

import kotlinx.coroutines.flow.distinctUntilChanged

class ObserveRoomStateLambda(
    private val fragment: BroadcastFragment
) {

    suspend fun run() {
        val stateFlow = BroadcastFragment.actionViewModelOf(fragment).state

        val filterEventFlow = FilterEventFlow(stateFlow)
        val mappingFlow = MappingFlow(filterEventFlow)
        val filterIsInstanceFlow = FilterIsInstanceFlow(mappingFlow)
        val integerMappingFlow = IntegerMappingFlow(filterIsInstanceFlow)

        // Equal consecutive counts are dropped, so CountCollector only sees changes, including
        // changes to or from null.
        val flow = integerMappingFlow.distinctUntilChanged()

        flow.collect(CountCollector(fragment))
    }
}
