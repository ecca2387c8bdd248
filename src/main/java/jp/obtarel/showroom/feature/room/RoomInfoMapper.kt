/*
 * Lazily maps a screen state flow to menu states; each collect starts a fresh upstream collection
 * through a new adapter collector.
 */
package jp.obtarel.showroom.feature.room

import app.battle.MenuUiState
import app.battle.RoomScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * メインとなるStateからルーム情報のみを取り出す
 */
internal class RoomInfoMapper(
    private val upstream: Flow<RoomScreenState>,
) : Flow<MenuUiState> {
    override suspend fun collect(collector: FlowCollector<MenuUiState>) {
        upstream.collect(RoomInfoMapperCollector(collector))
    }
}
