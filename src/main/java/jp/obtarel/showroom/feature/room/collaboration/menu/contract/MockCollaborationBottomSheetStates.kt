/*
 * Fixed sample values for the bottom-sheet states, with each room built from MockCollaborationRoom
 * and other arguments left at their defaults.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

object MockCollaborationBottomSheetStates {
    val none = CollaborationBottomSheetState.None

    /**
     * Remaining slots and all three rules are empty strings here, as in Approve and Reject.
     */
    val apply = CollaborationBottomSheetState.Apply(
        room = MockCollaborationRoom(
            description = "【申請画面】コラボしませんか？【申請画面】コラボしませんか" +
                    "？【申請画面】コラボしませんか？【申請画面】コラボしませんか？",
            isReversed = true
        ),
        remainingSlots = "",
        collaborationRules = listOf("", "", "")
    )

    /**
     * Passes matching id and roomId values, unlike Apply and Reject.
     */
    val approve = CollaborationBottomSheetState.Approve(
        room = MockCollaborationRoom(
            id = "67890",
            roomId = 67890,
            description = "【承認画面】コラボに参加しよう！",
            isReversed = true
        ),
        remainingSlots = "",
        collaborationRules = listOf("", "", "")
    )

    /**
     * Of these samples, only Reject sets rejectingStartedAt, and its room is not reversed.
     */
    val reject = CollaborationBottomSheetState.Reject(
        rejectingStartedAt = 1766716152,
        room = MockCollaborationRoom(
            description = "【リクエスト中】承認待ちです",
            isReversed = false
        ),
        remainingSlots = "",
        collaborationRules = listOf("", "", "")
    )
}
