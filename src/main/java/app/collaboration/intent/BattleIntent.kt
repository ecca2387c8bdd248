/*
 * Defines the closed set of battle actions as subtypes of RoomActionBase, so a when over
 * BattleIntent can be exhaustive and the compiler flags any branch left out once a new action is
 * added. Actions that carry values are data classes with value equality; those with no payload are
 * data objects, each a single instance whose toString is its name.
 */
package app.collaboration.intent

import battle.invite.FendanoBattleStatus
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.BattleAccept
import jp.obtarel.showroom.data.source.remote.net.value.BcsvrBattleResult
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleInfo
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleRanking
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleUserRanking

/** 対戦関連の Intent. */
sealed interface BattleIntent : RoomActionBase {
    data class ButtleInvite(val collaborationBattleInviteId: Int) : BattleIntent

    data class FetchFendanoBattleStatus(val status: FendanoBattleStatus) : BattleIntent

    /**
     * resultUserRanking is nullable, so this action can be sent with the battle info alone and no
     * user ranking.
     */
    data class FetchCollaborationBattleInfo(
        val info: CollaborationBattleInfo,
        val resultUserRanking: CollaborationBattleUserRanking?,
    ) : BattleIntent

    data object StartApi : BattleIntent

    data class UpdateBattleAccept(val battleAccept: BattleAccept) : BattleIntent

    data object ButtleAccept : BattleIntent

    data object ButtleReject : BattleIntent

    data class SelectedSellaTia(val selectedTab: Int) : BattleIntent

    /**
     * Equality covers all three fields, so two actions for the same session are unequal when the
     * flag or the ranking data differ.
     */
    data class FetchCollaborationBattleUserRanking(
        val collaborationBattleSessionId: Int,
        val isEntryUserRanking: Boolean,
        val userRanking: CollaborationBattleUserRanking,
    ) : BattleIntent

    data class UpdateBattleResult(val battleResult: BcsvrBattleResult) : BattleIntent

    data object UpdateBattleState : BattleIntent

    data class UpdateCollaboRationBattleRanking(val collaborationBattleRanking: CollaborationBattleRanking) : BattleIntent

    data class Error(val apiError: ApiError) : BattleIntent

    data object DeleteButtleInvite : BattleIntent

    data object BattleResultReset : BattleIntent

    data object MarkBattleResultDialogShown : BattleIntent
}
