/*
 * Renders the search and recommended-room sections from built-in mock data, without a live fetch,
 * and uses empty handlers for room selection and retry.
 */
package collaboration.menu.view

import androidx.compose.runtime.Composable
import restriction.ViewingRestriction
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationDataContractKt
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchRoom

object SectionsPreviewContent {
    @Composable
    fun Content() {
        val sections = CollaborationDataContractKt.getMockCollaborationSearchSections()

        // The viewing restriction is ALL_USER and initialFetchInProgress is false, so this shows
        // the finished state; selecting a room or retrying runs the empty functions below.
        updateSearchAndRecommendedRoom(
            sections = sections,
            viewingRestriction = ViewingRestriction.ALL_USER,
            onRoomSelected = { it -> onRoomSelected(it) },
            initialFetchInProgress = false,
            onRetry = { doNothing() }
        )
    }

    private fun onRoomSelected(
        it: CollaborationSearchRoom
    ) {
        // Intentionally left blank.
    }

    private fun doNothing() {
        // Intentionally left blank.
    }
}
