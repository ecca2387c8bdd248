package broadcast.menu

import app.battle.BattleState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BattleStateMappingFlow(
    private val flow: Flow<Any?>
) : Flow<BattleState> {
    /**
     * Upstream must emit only BroadcastScreenState, because BattleStateMappingCollector casts every value.
     */
    override suspend fun collect(collector: FlowCollector<BattleState>) {
        flow.collect(BattleStateMappingCollector(collector))
    }
}
