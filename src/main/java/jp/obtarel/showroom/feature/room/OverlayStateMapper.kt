/*
 * Exposes a screen state flow as a flow of its nullable battle field, emitting one value per
 * upstream state.
 */
package jp.obtarel.showroom.feature.room

import app.battle.BattleState
import app.battle.RoomScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * ルームオーバーレイ情報
 */
internal class OverlayStateMapper(
    private val upstream: Flow<RoomScreenState>,
) : Flow<BattleState?> {
    override suspend fun collect(collector: FlowCollector<BattleState?>) {
        // Nulls pass through here; they are filtered downstream.
        upstream.collect(OverlayStateMapperCollector(collector))
    }
}
