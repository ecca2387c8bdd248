package app.collaboration.action

/** The collaboration battle's actions, handled by BattleRoomUseCase. */
sealed interface BattleAction : RoomAction {
    data object UpdateBattleState : BattleAction
    data class SelectedSellaTia(val sessionId: Int, val selectedTab: Int, val selectedRoomId: Int) : BattleAction
    data object ResetBattleRestModalShown : BattleAction
    data class BattleAccept2(val battleInviteId: Int) : BattleAction
    data class BattleReject(val battleInviteId: Int) : BattleAction
    data object GetFendanoBattleStatus : BattleAction
    data class Invite(val battleType: Int) : BattleAction
    data class DeleteInvite(val battleInviteId: Int) : BattleAction
    data object ResultDialogShown : BattleAction
}
