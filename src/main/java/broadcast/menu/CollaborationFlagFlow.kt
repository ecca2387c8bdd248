/*
 * Wraps an untyped upstream so that each collect call receives Booleans through a
 * CollaborationFlagMappingCollector.
 */
package broadcast.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CollaborationFlagFlow(
    private val upstream: Flow<Any?>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CollaborationFlagMappingCollector(collector))
    }
}
