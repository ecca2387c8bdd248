/*
 * Holds the values the current-event screen shows, with defaults that stand for nothing loaded
 * yet.
 */
package currentevent

import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex

data class CurrentEventUiState(
    val event: Event.ExpectedEvent? = null,
    val telmeRex: TelmeRex? = null,
    val roomThumbnail: String = "",
    val roomThumbnailSquare: String? = null,
    val isOwner: Boolean = false,
    val roomId: Int = 0,
)
