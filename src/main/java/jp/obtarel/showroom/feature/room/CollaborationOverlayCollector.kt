package jp.obtarel.showroom.feature.room

import app.battle.BattleState
import kotlinx.coroutines.flow.FlowCollector

internal class CollaborationOverlayCollector(
    private val fragment: RoomFragment,
) : FlowCollector<BattleState> {
    override suspend fun emit(value: BattleState) {
        // When the overlay view is null, phase and break time are skipped but points are still
        // set.
        fragment.collaborationOverlay?.updateBattleProgress(
            value.battleProgressState,
            value.battleEndAt,
            value.battleResult.breakTimeEndAt,
        )
        fragment.binding?.battleGauge?.setPoints(value.entryRoomBattlePoint, value.opponentRoomBattlePoint)
    }
}
