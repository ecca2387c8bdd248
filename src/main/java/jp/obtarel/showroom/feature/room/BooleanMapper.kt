/*
 * Wraps a menu state flow so each collector receives only the loading flag of every state, with no
 * buffering or filtering.
 */
package jp.obtarel.showroom.feature.room

import app.battle.MenuUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * データソースをLoadingフラグのみのFlowに変換する
 */
internal class BooleanMapper(
    private val upstream: Flow<MenuUiState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BooleanMapperCollector(collector))
    }
}
