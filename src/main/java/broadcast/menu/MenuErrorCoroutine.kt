/*
 * Collects the action view model's state until cancelled. It keeps RoomScreenState.Broadcast,
 * takes its MenuUiState, keeps MenuUiState.Broadcast, then extracts the ApiError.
 */
package broadcast.menu

import kotlinx.coroutines.flow.distinctUntilChanged

/** A coroutine that observes the error of the broadcast menu state. */
class MenuErrorCoroutine(private val fragment: BroadcastFragment) {
    suspend fun observeErrors() {
        val stateFlow = BroadcastFragment.actionViewModelOf(fragment).state
        // Each filter runs before the cast that follows it, so neither emitter can throw
        // ClassCastException.
        val broadcastStates = MenuSuccessFilterFlow(stateFlow)
        val menuStates = MenuErrorItemFlow(broadcastStates)
        val welriVelStates = MenuFailureFilterFlow(menuStates)
        // Consecutive equal errors are dropped, so the collector sees only changes.
        val errors = MenuErrorCodeFlow(welriVelStates).distinctUntilChanged()
        errors.collect(MenuErrorCollector(fragment))
    }
}
