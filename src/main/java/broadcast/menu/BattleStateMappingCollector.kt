/*
 * Casts each upstream value to RoomScreenState.Broadcast and forwards its battle state downstream;
 * a value of any other type throws ClassCastException.
 */
package broadcast.menu

import app.battle.BattleState
import app.battle.RoomScreenState
import kotlinx.coroutines.flow.FlowCollector

internal class BattleStateMappingCollector(
    private val collector: FlowCollector<BattleState>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val broadcast = value as RoomScreenState.Broadcast
        collector.emit(broadcast.battle)
    }
}
