/*
 * Keeps only RoomScreenState.Broadcast values from the wrapped flow by collecting through a
 * MenuSuccessFilterEmitter.
 */
package broadcast.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuSuccessFilterFlow(private val flow: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(MenuSuccessFilterEmitter(collector))
    }
}
