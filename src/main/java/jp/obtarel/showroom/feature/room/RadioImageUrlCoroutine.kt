/*
 * Pushes the radio image URL to the fragment on each emission of live info, room profile or room
 * regulation, but only when the combiner says it should be shown.
 */
package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun radioImageUrlCoroutine(fragment: ShowRoomFragment) {
    val roomVM = ShowRoomFragment.roomViewModelOf(fragment)
    val uiState = roomVM.uiState()
    val liveInfoFlow = uiState.liveInfoFlow()
    // Only live info is deduplicated, so a repeated equal profile or regulation still runs the
    // combiner again.
    val liveInfoStateFlow = liveInfoFlow.distinctUntilChanged()
    val roomProfileFlow = uiState.roomProfileFlow()
    val roomRegulationFlow = ShowRoomFragment.liveViewModelOf(fragment).roomRegulation()
    val combiner = RadioImageUrlCombiner(fragment)
    // Only URLs that should be shown reach the collector
    val combinedFlow = combine(liveInfoStateFlow, roomProfileFlow, roomRegulationFlow) { liveInfo, roomProfile, roomRegulation ->
        combiner.combine(liveInfo, roomProfile, roomRegulation)
    }.filterNotNull()
    val collector = UrlCollector(fragment)
    // combine emits only after all three flows have each emitted once, and null results are
    // dropped, so the fragment keeps the last URL it was given.
    combinedFlow.collect(collector)
}
