/*
 * Declares the suspend operations the collaboration menu uses to apply for and manage
 * collaborations, read room and battle data, and list rooms for search, recommendations, received
 * requests and history. It also covers a battle invite from sending through accept, reject or
 * deletion.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import battle.invite.BattleSuppressionStatus
import battle.invite.CollaborationBattleInviteResponse
import battle.invite.FendanoBattleStatus
import jp.obtarel.showroom.data.ApiResult

/**
 * Each call suspends and wraps its outcome in ApiResult, so callers must check for failure.
 */
interface CollaborationDataSource {
    suspend fun apply(roomID: Int): ApiResult<Unit>
    suspend fun approve(inviteID: Int): ApiResult<CollaborationGuest>
    suspend fun deleteApplication(inviteID: Int): ApiResult<Unit>
    suspend fun getCollaborationRoomInfo(roomId: Int): ApiResult<CollaborationRoomInfo>
    suspend fun fetchCollaborationBattleInfo(roomId: Int): ApiResult<CollaborationBattleInfo>
    /**
     * Needs both the battle session ID and the room ID to select a ranking.
     */
    suspend fun fetchCollaborationBattleUserRanking(collaborationBattleSessionId: Int, roomId: Int): ApiResult<CollaborationBattleUserRanking>
    suspend fun muteCollaborationRoom(sessionId: Int, mute: Boolean): ApiResult<Unit>
    /**
     * The offset and limit page the results for the search word.
     */
    suspend fun fetchSearchResult(word: String, offset: Int, limit: Int): ApiResult<List<CollaborationSearchRoom>>
    suspend fun fetchRecommendList(): ApiResult<List<CollaborationSearchRoom>>
    suspend fun fetchReceivedRooms(): ApiResult<List<CollaborationReceivedRoom>>
    suspend fun fetchHistoryRooms(): ApiResult<List<CollaborationHistoryRoom>>
    /**
     * The battle length is passed in seconds.
     */
    suspend fun battleInvite(inviteeRoomId: Int, battleDurationSeconds: Int, battleType: Int): ApiResult<CollaborationBattleInviteResponse>
    suspend fun battleAccept(collaborationBattleInviteId: Int): ApiResult<Unit>
    suspend fun battleReject(collaborationBattleInviteId: Int): ApiResult<Unit>
    suspend fun deleteBattleInvite(collaborationBattleInviteId: Int): ApiResult<Unit>
    suspend fun fetchFendanoBattleStatus(): ApiResult<FendanoBattleStatus>
    suspend fun fetchBattleSuppressionStatus(): ApiResult<BattleSuppressionStatus>
}
