package broadcast.menu
import kotlinx.coroutines.flow.distinctUntilChanged

internal class WelriVelBattleErrorCollector(
    private val broadcastFragment: BroadcastFragment
) {
    suspend operator fun invoke() {
        // Each broadcast screen state reaching BattleErrorToastCollector shows its battle error as a toast.
        BattleStateMappingFlow(BroadcastScreenStateFilterFlow(broadcastFragment.actionViewModelOf().state)).distinctUntilChanged()
            .collect(BattleErrorToastCollector)
    }
}
