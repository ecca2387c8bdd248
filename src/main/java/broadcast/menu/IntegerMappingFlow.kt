/*
 * Turns an untyped upstream into nullable badge counts through an IntegerMappingCollector created
 * for each collect call.
 */
package broadcast.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntegerMappingFlow(
    private val upstream: Flow<Any?>
) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(IntegerMappingCollector(collector))
    }
}
