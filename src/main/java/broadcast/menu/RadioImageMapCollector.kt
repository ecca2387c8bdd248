/*
 * Forwards only the radio image URL of each live info to the wrapped collector, in order and with
 * nulls kept.
 */
package broadcast.menu

import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import kotlinx.coroutines.flow.FlowCollector

class RadioImageMapCollector(private val collector: FlowCollector<String?>) :
    FlowCollector<LiveInfo> {

    override suspend fun emit(value: LiveInfo) {
        collector.emit(value.radio_image_url)
    }

}
