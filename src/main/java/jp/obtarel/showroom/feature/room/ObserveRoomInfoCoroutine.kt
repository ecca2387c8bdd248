package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * ルーム情報が変更されたかを検知し ローディング状態を切り替える
 */
internal suspend fun RoomFragment.observeRoomInfo() {
    // Skips the first menu state, then passes only changes of the loading flag to
    // ToggleFlagCollector.
    BooleanMapper(
        RoomStateMapper(
            RoomInfoMapper(
                ToggleEventFlow(callbackHost.roomState),
            ),
        ),
    )
        .distinctUntilChanged()
        .collect(ToggleFlagCollector(this))
}
