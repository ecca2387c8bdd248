/*
 * Adapts an untyped upstream to MenuUiState values by routing each collect call through a
 * MappingCollector.
 */
package broadcast.menu

import app.battle.MenuUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappingFlow(
    private val upstream: Flow<Any?>
) : Flow<MenuUiState> {

    override suspend fun collect(collector: FlowCollector<MenuUiState>) {
        upstream.collect(MappingCollector(collector))
    }
}
