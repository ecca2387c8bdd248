/*
 * Emits each screen state's battle value, including null, to the downstream collector without
 * caching or comparison.
 */
package jp.obtarel.showroom.feature.room

import app.battle.BattleState
import app.battle.RoomScreenState
import kotlinx.coroutines.flow.FlowCollector

/**
 * ルームオーバーレイ情報
 */
internal class OverlayStateMapperCollector(
    private val collector: FlowCollector<BattleState?>,
) : FlowCollector<RoomScreenState> {
    override suspend fun emit(value: RoomScreenState) {
        collector.emit(value.battle)
    }
}
