/*
 * Immutable state for a past-event screen; every field has a default, so a no-argument call gives
 * the initial state.
 */
package pastevent

import app.api.SortType
import jp.obtarel.showroom.data.source.remote.net.value.Event

data class PastEventUiState(
    val isOwner: Boolean = false,
    val totalEntries: Int = 0,
    val currentSortType: SortType = SortType.DEFAULT,
    val favoriteEventIdList: Set<Int> = setOf(),
    val pastEventDetail: Event.ExpectedEvent? = null,
    val roomId: Int = 0,
    val liveId: Int = 0
)
