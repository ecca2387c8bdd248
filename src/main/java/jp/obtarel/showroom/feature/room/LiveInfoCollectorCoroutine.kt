/*
 * Collects the room UI state's LiveInfo flow into LiveInfoCollector, suspending until the flow
 * ends or is cancelled.
 */
package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun liveInfoCollectorCoroutine(fragment: ShowRoomFragment) {
    val roomVM = ShowRoomFragment.roomViewModelOf(fragment)
    val uiState = roomVM.uiState()
    val liveInfoFlow = uiState.liveInfoFlow()
    // distinctUntilChanged compares with equals, so a LiveInfo equal to the previous one triggers
    // no refresh.
    val flow: Flow<LiveInfo> = liveInfoFlow.distinctUntilChanged()
    val collector = LiveInfoCollector(fragment)
    flow.collect(collector)
}
