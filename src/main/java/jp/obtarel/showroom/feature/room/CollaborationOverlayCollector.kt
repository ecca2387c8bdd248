package jp.obtarel.showroom.feature.room

import app.battle.BattleState
import kotlinx.coroutines.flow.FlowCollector

internal class CollaborationOverlayCollector(
    private val fragment: RoomFragment,
) : FlowCollector<BattleState> {
    override suspend fun emit(value: BattleState) {
        // When the overlay view is null, phase, break time and top 3s are skipped but points are still
        // set.
        fragment.collaborationOverlay?.updateBattleProgress(
            value.battleProgressState,
            value.battleEndAt,
            value.battleResult.breakTimeEndAt,
        )
        fragment.collaborationOverlay?.updateTop3Rankings(value.top3UserRanking, value.opponentTop3UserRanking)
        fragment.binding?.battleGauge?.setPoints(value.entryRoomBattlePoint, value.opponentRoomBattlePoint)
    }
}
