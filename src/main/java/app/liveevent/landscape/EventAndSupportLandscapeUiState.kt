/*
 * Holds everything the landscape event-and-support screen renders; its defaults (no event, support
 * or TelmeRex, empty thumbnail, ids of 0, Event tab) are shown until a profile arrives.
 */
package app.liveevent.landscape

import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.Support
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex

data class EventAndSupportLandscapeUiState(
    val event: Event.ExpectedEvent? = null,
    val support: Support? = null,
    val telmeRex: TelmeRex? = null,
    val roomThumbnail: String = "",
    val roomThumbnailSquare: String? = null,
    val roomId: Int = 0,
    val liveId: Int = 0,
    val isOwner: Boolean = false,
    val currentTab: EventAndSupportTab = EventAndSupportTab.Event,
)
