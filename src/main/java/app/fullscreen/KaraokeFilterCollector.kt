/*
 * Adapts a Boolean collector to take live info: each LiveInfo is reduced to its karaoke-logo
 * display flag and re-emitted downstream.
 */
package app.fullscreen

import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import kotlinx.coroutines.flow.FlowCollector

class KaraokeFilterCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<LiveInfo> {
    
    override suspend fun emit(value: LiveInfo) {
        collector.emit(value.is_karaoke_logo_display)
    }
}
