/*
 * Collects the collaboration flag: each true value makes the fragment's action view model dispatch
 * a battle status request, and false values do nothing.
 */
package broadcast.menu

import app.collaboration.action.BattleAction
import kotlinx.coroutines.flow.FlowCollector

class BroadcastFlagCollector(
    private val fragment: BroadcastFragment
) : FlowCollector<Boolean> {

    suspend fun handleBroadcastFlag(isBroadcast: Boolean) {
        if (isBroadcast) {
            BroadcastFragment.actionViewModelOf(fragment).dispatch(BattleAction.GetFendanoBattleStatus)
        }
    }

    override suspend fun emit(value: Boolean) {
        handleBroadcastFlag(value)
    }
}
