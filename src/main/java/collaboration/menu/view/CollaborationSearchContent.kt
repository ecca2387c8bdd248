package collaboration.menu.view

import androidx.compose.runtime.Composable
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchSection
import restriction.ViewingRestriction

/**
 * The search tab under the name the menu calls: the first commit's CollaborationSearchScreen (a search
 * bar over the sections, pull to refresh with the current word, covered outside a live from this device).
 */
@Composable
fun CollaborationSearchContent(
    onLive: Boolean,
    streamingFromThisDevice: Boolean,
    sections: List<CollaborationSearchSection>,
    viewingRestrictionStatus: ViewingRestriction,
    onSearch: (String) -> Unit,
    onRoomClick: (CollaborationSearchRoom) -> Unit,
    refreshing: Boolean,
    onRefresh: (String) -> Unit,
) = CollaborationSearchScreen(
    isAppear = onLive,
    isRefresh = streamingFromThisDevice,
    uiState = sections,
    viewingRestrictionStatus = viewingRestrictionStatus,
    onSearch = onSearch,
    onClick = onRoomClick,
    isLoading = refreshing,
    onRefresh = onRefresh,
)
