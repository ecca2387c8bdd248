package broadcast.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes the values of the wrapped [Flow] through a [MappedMenuEmitter]. */
class MappedMenuFlow(private val flow: Flow<Any?>) : Flow<Any?> {

    /**
     * Each collect wraps the collector in a new emitter, so no emitter is shared between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(MappedMenuEmitter(collector))
    }
}
