/*
 * Keeps only MenuUiState.Broadcast values from the wrapped flow, using a MenuFailureFilterEmitter
 * for each collection.
 */
package broadcast.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuFailureFilterFlow(private val flow: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(MenuFailureFilterEmitter(collector))
    }
}
