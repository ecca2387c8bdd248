/*
 * Narrows an untyped upstream to MenuUiState.Broadcast values by wrapping each collector in a
 * FilterIsInstanceCollector.
 */
package broadcast.menu

import app.battle.MenuUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterIsInstanceFlow(
    private val upstream: Flow<Any?>
) : Flow<MenuUiState.Broadcast> {

    override suspend fun collect(collector: FlowCollector<MenuUiState.Broadcast>) {
        upstream.collect(FilterIsInstanceCollector(collector))
    }
}
