package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import restriction.AgeCategory
import restriction.ViewingRestriction

/**
 * CollaborationUIState.kt
 * Defines the UI state for the collaboration menu feature.
 */
data class CollaborationUIState(
    val selectedIndex: Int,
    val numberOfReceivedRequests: Int,
    /**
     * List of recommended rooms.
     *
     * Shown as their own section of the search tab when not empty.
     */
    val recommendRooms: List<CollaborationSearchRoom>,
    val searchExecuted: Boolean,

    /**
     * List of rooms that match the search criteria.
     *
     * Shown as a section once a search has been executed.
     */
    val searchRooms: List<CollaborationSearchRoom>,

    val searchText: String,
    val receivedRooms: List<CollaborationReceivedRoom>,
    val historyRooms: List<CollaborationHistoryRoom>,
    val bottomSheetState: CollaborationBottomSheetState,

    val ageCategory: AgeCategory,
    val viewingRestrictionStatus: ViewingRestriction,
    val isOnLive: Boolean,
    val isStreamingFromThisDevice: Boolean,

    val showStartCollaborationDialog: Boolean,
    val successMessageResId: Int?,

    val error: ApiError?,
    var isLoading: Boolean,
    var isRefreshing: Boolean,
) {
    /**
     * List of sections for the received tab.
     */
    val receivedRoomSections: List<CollaborationReceivedSection>
        get() = buildList {
            // The received tab always has exactly one section, even when receivedRooms is empty,
            // so its header still shows.
            add(CollaborationReceivedSection(R.string.L_COLLAB_REQUESTS_FOR_YOU, receivedRooms))
        }

    /**
     * List of sections for the search/recommend tab.
     */
    val searchRoomSections: List<CollaborationSearchSection>
        get() = buildList {
            // The results section is added once a search has run, even with no matches, so an
            // empty result is still shown. Results come before recommendations.
            if (searchExecuted) {
                add(CollaborationSearchSection(R.string.L_Search_RESULT, searchRooms))
            }

            // Recommendations are left out entirely when there are none, so the search tab can end
            // up with no sections.
            if (recommendRooms.isNotEmpty()) {
                add(CollaborationSearchSection(R.string.L_COLLAB_RECOMMENDED_ROOMS, recommendRooms))
            }
        }

    companion object {
        /**
         * Starting state: search tab selected, every list empty, no dialog, message or error, and
         * not loading or refreshing.
         */
        val NONE = CollaborationUIState(
            selectedIndex = CollaborationTab.SEARCH.ordinal,
            numberOfReceivedRequests = 0,
            searchExecuted = false,
            recommendRooms = emptyList(),
            searchRooms = emptyList(),
            searchText = "",
            receivedRooms = emptyList(),
            historyRooms = emptyList(),
            bottomSheetState = CollaborationBottomSheetState.None,
            ageCategory = AgeCategory.UNDER_16,
            viewingRestrictionStatus = ViewingRestriction.NOT_DEFINED,
            isOnLive = false,
            isStreamingFromThisDevice = false,
            showStartCollaborationDialog = false,
            successMessageResId = null,
            error = null,
            isLoading = false,
            isRefreshing = false
        )
    }
}
