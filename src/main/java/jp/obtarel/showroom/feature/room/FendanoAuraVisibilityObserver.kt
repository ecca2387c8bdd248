package jp.obtarel.showroom.feature.room

import app.battle.BattleState
import app.battle.BattleType
import app.battle.isFendanoAuraVisible
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** Collects battle state updates to toggle aura visibility. */
internal class FendanoAuraVisibilityObserver(
    private val fragment: RoomFragment
) {
    /**
     * Only changes in computed visibility reach the layout; battle updates that keep visibility
     * unchanged make no call, and null battles are ignored.
     */
    suspend fun run() = fragment.callbackHost.state
        .map { state -> state.battle }
        .filterNotNull()
        .distinctUntilChangedBy { battle -> isShuraAuraVisible(battle) }
        .collect { battle ->
            fragment.binding?.battleGauge?.setFendanoAuraVisible(isShuraAuraVisible(battle))
        }
}

/** The Fendano battle's aura shows while that battle runs, as the room's aura job plays it. */
private fun isShuraAuraVisible(battle: BattleState) =
    battle.battleType == BattleType.FENDANO && battle.battleProgressState.isFendanoAuraVisible()
