/*
 * Defines the closed set of actions for the collaboration menu, each also a RoomActionBase. They
 * cover load results, tab and sheet changes, API start and refresh, message acknowledgements,
 * disposal, and requests to show the apply, approve or reject view. Because the interface is
 * sealed, a when over MenuAction can be exhaustive. The file also maps a CollaborationEvent to an
 * optional RoomIntent.
 */
package app.collaboration.intent

import restriction.AgeCategory
import restriction.ViewingRestriction
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationHistoryRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationReceivedRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationTab

sealed interface MenuAction : RoomActionBase {

    /**
     * Placeholder and Empty are plain objects, so unlike the data objects below they do not get a
     * generated toString.
     */
    object Placeholder : MenuAction
    object Empty : MenuAction

    /**
     * One action carries the whole first load: the three room lists, the age and restriction
     * status, and the badge count.
     */
    data class LoadedInitial(
        val recommendRooms: List<CollaborationSearchRoom>,
        val receivedRooms: List<CollaborationReceivedRoom>,
        val histories: List<CollaborationHistoryRoom>,
        val ageCategory: AgeCategory,
        val viewingRestrictionStatus: ViewingRestriction,
        val numberOfBadge: Int
    ) : MenuAction

    data class SelectTab(val selectedTab: CollaborationTab) : MenuAction
    data object ClosedBottomSheet : MenuAction
    data class SearchRoom(val searchRooms: List<CollaborationSearchRoom>) : MenuAction

    data object StartApi : MenuAction
    data object Refresh : MenuAction
    data object SuccessMessageShown : MenuAction
    data object ErrorMessageShown : MenuAction
    data object OnDisposed : MenuAction
    /**
     * Recommended rooms travel alongside the search results, and both use CollaborationSearchRoom.
     */
    data class LoadedSearch(
        val recommendRooms: List<CollaborationSearchRoom>,
        val searchRooms: List<CollaborationSearchRoom>
    ) : MenuAction
    /**
     * The received rooms are paired with the same badge count field that LoadedInitial has.
     */
    data class LoadedReceived(
        val receivedRooms: List<CollaborationReceivedRoom>,
        val numberOfBadge: Int
    ) : MenuAction
    data class LoadedHistory(val histories: List<CollaborationHistoryRoom>) : MenuAction
    data class ApplyRoom(val appliedRoomId: Int) : MenuAction
    data class DeleteApplication(val deletedRoomId: Int) : MenuAction
    data class Error(val apiError: ApiError) : MenuAction

    // Collaboration View Show
    data class ShowCollaborationApplyView(val room: CollaborationRoom, val showGradeImage: String, val roomMedalImageList: List<String>) : MenuAction

    data class ShowCollaborationApproveView(val room: CollaborationRoom, val showGradeImage: String, val roomMedalImageList: List<String>) : MenuAction

    /**
     * Only the reject view carries autoCancelTimeStamp, and it is nullable, so it can be absent.
     */
    data class ShowCollaborationRejectView(val room: CollaborationRoom, val showGradeImage: String, val roomMedalImageList: List<String>, val autoCancelTimeStamp: Int?) : MenuAction

}

/**
 * Exhaustive over CollaborationEvent with no else branch, so a new CollaborationEvent subtype fails
 * to compile here until mapped.
 */
fun CollaborationEvent.mapToState(): RoomIntent? = when(this) {
    // Idle is the only branch and produces no RoomIntent.
    CollaborationEvent.Idle -> null
}
