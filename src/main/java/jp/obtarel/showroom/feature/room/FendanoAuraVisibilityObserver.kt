package jp.obtarel.showroom.feature.room

import battle.isShuraAuraVisible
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
    suspend fun run() = fragment.callbackHost.battleStateFlow()
        .map { state -> state.battle }
        .filterNotNull()
        .distinctUntilChangedBy { battle -> isShuraAuraVisible(battle.fendanoAuraState) }
        .collect { battle ->
            fragment.binding16.roomLayout.setFendanoAuraVisible(isShuraAuraVisible(battle.fendanoAuraState))
        }
}
