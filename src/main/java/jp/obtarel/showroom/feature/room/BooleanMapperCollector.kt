/*
 * Forwards each menu state's loading flag downstream; every state must be the Normal subtype,
 * otherwise the cast throws.
 */
package jp.obtarel.showroom.feature.room

import app.battle.MenuUiState
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanMapperCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<MenuUiState> {
    override suspend fun emit(value: MenuUiState) {
        collector.emit((value as MenuUiState.Normal).isLoading)
    }
}
