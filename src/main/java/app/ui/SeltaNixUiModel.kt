/*
 * Gathers a room screen's state in one immutable snapshot: room data, the talk list and a map of
 * talk lists keyed by string, paging and error status, the current user's profile, and the message
 * composer.
 */
package app.ui

import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.RoomData
import jp.obtarel.showroom.data.source.remote.net.value.TalkData

/**
 * Only roomData is a var, so it alone can change without copy. buttonSendText stores a string
 * resource id rather than text. page starts out null.
 */
data class SeltaNixUiModel(
    var roomData: RoomData = RoomData(),
    val isDetailVisible: Boolean = false,
    val talkData: List<TalkData> = emptyList(),
    val grouped: Map<String, List<TalkData>> = emptyMap(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val endReached: Boolean = false,
    val page: Long? = null,
    val isLastPage: Boolean = false,
    val userName: String = "",
    val userAvatar: String = "",
    val userLvl: Int = 0,
    val userSG: Int = 0,
    val isUserLoggedIn: Boolean = false,
    val currentUserId: Int = 0,
    val isOwnerOnline: Boolean = false,
    val isFollow: Boolean = false,
    val comment: String = "",
    val isSendingMessage: Boolean = false,
    val buttonSendText: Int = R.string.L_SEND,
    val newMessageReceived: String = "",
    val newMessageReceivedType: String = "1",
    val isMessageFromMe: Boolean = false,
    val newMessageUserName: String = "",
)
