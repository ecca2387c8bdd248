/*
 * On each LiveInfo emission, asks the live view model to refresh its live state and ignores what
 * the LiveInfo contains.
 */
package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import kotlinx.coroutines.flow.FlowCollector

internal class LiveInfoCollector(
    private val fragment: ShowRoomFragment
) : FlowCollector<LiveInfo> {
    override suspend fun emit(value: LiveInfo) {
        ShowRoomFragment.liveViewModelOf(fragment).refreshLiveState()
    }
}
