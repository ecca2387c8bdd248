/*
 * Declares the suspend operations for collaboration battles and rooms: battle info, rankings and
 * statuses, sending, accepting, rejecting and deleting battle invites, applying and approving, and
 * fetching recommended, history, received and searched rooms. Every member suspends, so callers
 * must invoke them from a coroutine or another suspend function.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import battle.invite.BattleSuppressionStatus
import battle.invite.CollaborationBattleInviteResponse
import battle.invite.FendanoBattleStatus

interface CollaborationRepository {
    suspend fun fetchCollaborationBattleInfo(
        roomId: Int,
    ): CollaborationBattleInfo

    /**
     * Ranking is looked up by both the battle session id and the room id.
     */
    suspend fun fetchCollaborationBattleUserRanking(
        collaborationBattleSessionId: Int,
        roomId: Int,
    ): CollaborationBattleUserRanking

    suspend fun fetchFendanoBattleStatus(): FendanoBattleStatus
    suspend fun fetchBattleSuppressionStatus(): BattleSuppressionStatus
    suspend fun battleReject(collaborationBattleInviteId: Int)
    suspend fun battleAccept(collaborationBattleInviteId: Int)
    suspend fun deleteBattleInvite(collaborationBattleInviteId: Int)
    suspend fun deleteApplication(inviteID: Int)
    /**
     * Unlike apply, approval hands back the resulting CollaborationGuest.
     */
    suspend fun approve(inviteID: Int): CollaborationGuest
    suspend fun apply(roomID: Int)
    suspend fun fetchRecommendList(): List<CollaborationSearchRoom>
    suspend fun fetchHistoryRooms(): List<CollaborationHistoryRoom>
    suspend fun fetchReceivedRooms(): List<CollaborationReceivedRoom>
    suspend fun getCollaborationRoomInfo(roomId: Int): CollaborationRoomInfo
    suspend fun muteCollaborationRoom(sessionId: Int, mute: Boolean)

    suspend fun battleInvite(
        inviteeRoomId: Int,
        battleDurationSeconds: Int,
        battleType: Int
    ): CollaborationBattleInviteResponse

    /**
     * Results are paged: offset and limit pick one slice of matches for the given word.
     */
    suspend fun fetchSearchResult(
        word: String,
        offset: Int,
        limit: Int
    ): List<CollaborationSearchRoom>
}
