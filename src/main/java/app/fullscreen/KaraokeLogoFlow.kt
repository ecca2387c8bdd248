package app.fullscreen

import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps live info to its karaoke logo display flag.
 */
class KaraokeLogoFlow(
    private val upstream: Flow<LiveInfo>
) : Flow<Boolean> {
    
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect subscribes to upstream anew, wrapping the downstream collector in a fresh
        // filter.
        upstream.collect(KaraokeFilterCollector(collector))
    }
}
