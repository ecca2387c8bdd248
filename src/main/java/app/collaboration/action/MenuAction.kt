/*
 * Lists the collaboration menu's events as one sealed hierarchy under RoomAction, so a `when` over
 * MenuAction can cover every case without an else branch.
 */
package app.collaboration.action

import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationTab

sealed interface MenuAction : RoomAction {

    object Initialize : MenuAction
    data object OnViewCreated : MenuAction
    /**
     * Only Refresh has a mutable field: word is a var and can be changed after creation, while
     * selectedTab stays fixed.
     */
    data class Refresh(val selectedTab: CollaborationTab, var word: String) : MenuAction

    data class Search(val word: String) : MenuAction
    data class SelectTab(val selectedTab: CollaborationTab) : MenuAction
    data class SelectRoom(val room: CollaborationRoom) : MenuAction
    data class ApplyRoom(val roomId: Int) : MenuAction
    /**
     * Deleting an application needs both the room id and the invite id.
     */
    data class DeleteApplication(val roomId: Int, val inviteId: Int) : MenuAction
    object Dismiss : MenuAction
    data object ClosedBottomSheet : MenuAction

    data object ErrorMessageShown : MenuAction
    data object OnDisposed : MenuAction

    /** 成功 */
    data object SuccessMessageShown : MenuAction
}
