package app.collaboration.action

import jp.obtarel.showroom.data.source.remote.net.value.BattleAccept
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleRanking

/** The collaboration battle's actions, handled by BattleRoomUseCase. */
sealed interface BattleAction : RoomAction {
    data object UpdateBattleState : BattleAction
    data class SelectedSellaTia(val sessionId: Int, val selectedTab: Int, val selectedRoomId: Int) : BattleAction
    data object ResetBattleRestModalShown : BattleAction
    data class AcceptBattleInvite(val battleInviteId: Int) : BattleAction
    data class BattleReject(val battleInviteId: Int) : BattleAction
    data object GetFendanoBattleStatus : BattleAction
    data class Invite(val battleType: Int) : BattleAction
    data class DeleteInvite(val battleInviteId: Int) : BattleAction
    data object ResultDialogShown : BattleAction
    /** The battle info of the room, with the result of a battle that has run out. */
    data object FetchBattleInfo : BattleAction

    // What the room's live socket tells of a battle (LiveRoomConnector's collaboration frames).
    data class InviteReceived(val battleInviteId: Int, val battleDurationSeconds: Int, val battleType: Int) : BattleAction
    data class Accepted(val battleAccept: BattleAccept) : BattleAction
    data object Rejected : BattleAction
    data class RankingUpdated(val ranking: CollaborationBattleRanking) : BattleAction
}
