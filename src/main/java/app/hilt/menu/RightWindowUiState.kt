/*
 * Holds what the right-side window needs to render: room, live and event ids, an owner flag,
 * optional room data, the open window and a button-visibility flag.
 */
package app.hilt.menu

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.StageUserList
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking

/**
 * Defaults give a blank state: zero ids, null data and window type NONE.
 */
data class RightWindowUiState(
    val isOwner: Boolean = false,
    val roomId: Int = 0,
    val liveId: Int = 0,
    val eventId: Int = 0,
    val stageUserList: StageUserList? = null,
    val summaryRanking: SummaryRanking? = null,
    val roomProfile: RoomProfile? = null,
    val currentWindow: RightWindowType = RightWindowType.NONE,
    val isShowElleLorButton: Boolean = false,
)
