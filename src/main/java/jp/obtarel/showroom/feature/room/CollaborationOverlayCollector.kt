package jp.obtarel.showroom.feature.room

import app.battle.BattleState
import kotlinx.coroutines.flow.FlowCollector

internal class CollaborationOverlayCollector(
    private val fragment: RoomFragment,
) : FlowCollector<BattleState> {
    override suspend fun emit(value: BattleState) {
        // When the overlay view is null, phase and break time are skipped but points are still
        // set.
        fragment.collaborationOverlayView?.bindPhase(value.phase, value.phaseEndAt)
        fragment.collaborationOverlayView?.bindBreakTime(
            value.isBreakTime,
            value.breakTimeStartAt,
            value.schedule.breakTimeEndAt,
        )
        fragment.binding.pointsView.setPoints(value.ownerPoints, value.partnerPoints)
    }
}
