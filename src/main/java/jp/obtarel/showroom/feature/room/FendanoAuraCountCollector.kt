/*
 * Forwards the current battle's aura level to the fragment's level-changed callback each time that
 * level changes.
 */
package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** Observes battle state and forwards aura count updates. */
internal class FendanoAuraCountCollector(
    private val fragment: RoomFragment
) {
    suspend fun run() {
        // States with no battle are skipped; the first battle's level always passes, and later
        // ones pass only when the level differs.
        fragment.callbackHost.battleStateFlow()
            .map { state -> state.battle }
            .filterNotNull()
            .distinctUntilChangedBy { battle -> battle.auraLevel }
            .collect { battle -> callCallback(fragment.onFendanoLevelChanged, battle.auraLevel) }
    }
}
