/*
 * Models which collaboration bottom sheet is shown: None means hidden, and three visible variants
 * share room, grade image and medal image list through VisibleState, so callers can read those
 * fields without matching each case.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

sealed class CollaborationBottomSheetState {
    interface VisibleState {
        val room: CollaborationRoom
        val showGradeImage: String
        val roomMedalImageList: List<String>
    }

    object None : CollaborationBottomSheetState()

    data class Approve(
        override val room: CollaborationRoom,
        override val showGradeImage: String,
        override val roomMedalImageList: List<String>
    ) : CollaborationBottomSheetState(), VisibleState

    data class Apply(
        override val room: CollaborationRoom,
        override val showGradeImage: String,
        override val roomMedalImageList: List<String>
    ) : CollaborationBottomSheetState(), VisibleState

    /**
     * Only Reject also carries autoCancelTimeStamp, and it may be null.
     */
    data class Reject(
        override val room: CollaborationRoom,
        override val showGradeImage: String,
        override val roomMedalImageList: List<String>,
        val autoCancelTimeStamp: Int?
    ) : CollaborationBottomSheetState(), VisibleState
}
