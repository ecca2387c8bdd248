package app.room.injection

import app.repository.CyteRaTabBubbleType
import app.repository.SellaTiaBubbleType
import jp.obtarel.showroom.data.source.remote.net.value.Event

/**
 * 部屋メニューのUI状態を表すデータモデル。
 */
data class RoomMenuUiState(
    val showed: Boolean = false,
    val remainingRewardsCount: Int = 0,
    val isShowMissionFeatureAnnouncement: Boolean = false,
    val cyteRaTabBubbleType: CyteRaTabBubbleType = CyteRaTabBubbleType.DoneState,
    val sellaTiaBubbleType: SellaTiaBubbleType = SellaTiaBubbleType.PlaybackStarted,
    val event: Event.ExpectedEvent? = null,
)
