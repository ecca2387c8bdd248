/*
 * Drops the first upstream menu state and forwards the rest unchanged.
 */
package jp.obtarel.showroom.feature.room

import app.battle.MenuUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 2回目以降に届いた場合のみメニュー更新
 */
internal class RoomStateMapper(
    private val upstream: Flow<MenuUiState>,
) : Flow<MenuUiState> {
    override suspend fun collect(collector: FlowCollector<MenuUiState>) {
        // The flag lives inside each collect call, so every new collector skips its own first
        // value; upstream A, B, C yields B, C.
        var canEmit = false
        upstream.collect {
            if (canEmit) {
                collector.emit(it)
            } else {
                canEmit = true
            }
        }
    }
}
