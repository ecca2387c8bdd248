/*
 * Maps each upstream value to its ApiError by collecting the wrapped flow through a
 * MenuErrorCodeEmitter.
 */
package broadcast.menu

import jp.obtarel.showroom.data.ApiError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuErrorCodeFlow(private val flow: Flow<Any?>) : Flow<ApiError?> {
    override suspend fun collect(collector: FlowCollector<ApiError?>) {
        flow.collect(MenuErrorCodeEmitter(collector))
    }
}
