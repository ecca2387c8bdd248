/*
 * Turns screen state into a deduplicated loading flag for the toggle collector.
 */
package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.feature.room.RoomFragment.ToggleEventFlow
import jp.obtarel.showroom.feature.room.RoomFragment.ToggleFlagCollector
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * ルーム情報が変更されたかを検知し ローディング状態を切り替える
 */
internal suspend fun RoomFragment.observeRoomInfo() {
    // The wrappers apply from the innermost out, so loading flags true, true, false, false arrive
    // as true, false: the first is skipped and then the repeats are dropped.
    BooleanMapper(
        RoomStateMapper(
            RoomInfoMapper(
                ToggleEventFlow(callbackHost.state),
            ),
        ),
    )
        .distinctUntilChanged()
        .collect(ToggleFlagCollector(this))
}
