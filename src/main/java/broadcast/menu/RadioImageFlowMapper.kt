/*
 * Turns a live info flow into a flow of radio image URLs by wrapping the downstream collector;
 * each collect starts a new collection of the source.
 */
package broadcast.menu

import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RadioImageFlowMapper(private val flow: Flow<LiveInfo>) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(RadioImageMapCollector(collector))
    }

}
