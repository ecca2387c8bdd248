/*
 * Collects the view model's uiState until cancelled. It passes the state through
 * BroadcastStateFilterFlow, through MenuItemFlow's cast to MenuUiState, and through
 * MappedMenuFlow. It then takes isLoading via MenuFlagFlow.
 */
package broadcast.menu

import kotlinx.coroutines.flow.distinctUntilChanged

/** A coroutine that observes the {@link MenuUiState}. */
class MenuObserveCoroutine(private val fragment: BroadcastFragment) {
    suspend fun observeMenu() {
        val stateFlow = BroadcastFragment.getViewModel(fragment).uiState
        val broadcastStates = BroadcastStateFilterFlow(stateFlow)
        // Any value that is not RoomScreenState.Broadcast makes this throw, so the filter above
        // must remove such values.
        val menuStates = MenuItemFlow(broadcastStates)
        val welriVelStates = MappedMenuFlow(menuStates)
        // Repeated equal flags are dropped, so MenuLoadingCollector runs only on a change.
        val loadingFlags = MenuFlagFlow(welriVelStates).distinctUntilChanged()
        loadingFlags.collect(MenuLoadingCollector(fragment))
    }
}
