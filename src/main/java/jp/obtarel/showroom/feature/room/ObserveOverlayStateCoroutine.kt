/*
 * Feeds each screen state's battle data to the overlay collector.
 */
package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * ルームオーバーレイ情報
 */
internal suspend fun RoomFragment.observeOverlayState() {
    // Repeats are removed before nulls, so the battle values X, null, X still deliver X twice.
    OverlayStateMapper(callbackHost.state)
        .distinctUntilChanged()
        .filterNotNull()
        .collect(CollaborationOverlayCollector(this))
}
