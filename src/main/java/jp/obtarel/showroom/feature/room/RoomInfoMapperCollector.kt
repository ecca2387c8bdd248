/*
 * Unwraps common.uiState from each screen state; any state that is not the Normal subtype makes
 * the cast throw and ends the collection.
 */
package jp.obtarel.showroom.feature.room

import app.battle.MenuUiState
import app.battle.RoomScreenState
import kotlinx.coroutines.flow.FlowCollector

/**
 * メインとなるStateからルーム情報のみを取り出す
 */
internal class RoomInfoMapperCollector(
    private val collector: FlowCollector<MenuUiState>,
) : FlowCollector<RoomScreenState> {
    override suspend fun emit(value: RoomScreenState) {
        collector.emit((value as RoomScreenState.Normal).common.uiState)
    }
}
