/*
 * Implements CollaborationDataSource as a thin pass-through to ShowroomApi. Every method moves its
 * work onto ioDispatcher with withContext, then runs one API call inside result(mapper), which
 * yields the ApiResult the method returns. The class holds no mutable state, since its three
 * fields are set once at construction, and it imposes no order of calls of its own.
 */
package app.collaboration

import app.net.ShowroomApi
import app.util3.result
import battle.invite.BattleSuppressionStatus
import battle.invite.CollaborationBattleInviteResponse
import battle.invite.FendanoBattleStatus
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleInfo
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleUserRanking
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationDataSource
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationGuest
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationHistoryRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationReceivedRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoomInfo
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchRoom

/**
 * The internal constructor means instances can only be created inside this module. The same mapper
 * is handed to every result call.
 */
class CollaborationNetworkDataSource internal constructor(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher
) : CollaborationDataSource {

    override suspend fun fetchHistoryRooms(): ApiResult<List<CollaborationHistoryRoom>> =
        withContext(ioDispatcher) {
            // The arguments 50 and 0 are fixed because the interface method takes no parameters,
            // so callers cannot change what is requested.
            result(mapper) { srApi.fetchCollaborationInviteList(50, 0) }
        }

    override suspend fun fetchSearchResult(
        word: String,
        offset: Int,
        limit: Int
    ): ApiResult<List<CollaborationSearchRoom>> =
        withContext(ioDispatcher) {
            // The API takes limit before offset, which is the reverse of this method's parameter
            // order. Keep this argument order if either signature changes.
            result(mapper) { srApi.fetchInvitableCollaborationRooms(word, limit, offset) }
        }

    /**
     * This takes no search word, offset or limit, unlike fetchSearchResult, though both return the
     * same CollaborationSearchRoom list type.
     */
    override suspend fun fetchRecommendList(): ApiResult<List<CollaborationSearchRoom>> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.fetchRecommendedCollaborationRooms() }
        }

    override suspend fun fetchReceivedRooms(): ApiResult<List<CollaborationReceivedRoom>> =
        withContext(ioDispatcher) {
            // The fixed arguments are the same 50 and 0 that fetchHistoryRooms passes, so both
            // lists are requested the same way.
            result(mapper) { srApi.fetchCollaborationReceivedRooms(50, 0) }
        }

    /**
     * This and fetchBattleSuppressionStatus take no arguments and return status objects from the
     * battle.invite package.
     */
    override suspend fun fetchFendanoBattleStatus(): ApiResult<FendanoBattleStatus> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.fetchFendanoBattleStatus() }
        }

    override suspend fun fetchBattleSuppressionStatus(): ApiResult<BattleSuppressionStatus> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.fetchBattleSuppressionStatus() }
        }

    /**
     * Approving returns a CollaborationGuest body, while the other invite actions in this class
     * return Unit.
     */
    override suspend fun approve(inviteID: Int): ApiResult<CollaborationGuest> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.acceptCollaborationInvite(inviteID) }
        }

    /**
     * The interface name apply maps to the API's inviteCollaborationRoom. It takes a room ID, not
     * an invite ID.
     */
    override suspend fun apply(roomID: Int): ApiResult<Unit> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.inviteCollaborationRoom(roomID) }
        }

    /**
     * This takes a battle invite ID, the same kind of ID that battleAccept and battleReject use.
     * deleteApplication below takes a collaboration invite ID instead, so the two must not be
     * swapped.
     */
    override suspend fun deleteBattleInvite(collaborationBattleInviteId: Int): ApiResult<Unit> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.cancelCollaborationBattleInvite(collaborationBattleInviteId) }
        }

    /**
     * The ID passed here is the same kind that approve receives.
     */
    override suspend fun deleteApplication(inviteID: Int): ApiResult<Unit> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.deleteCollaborationInvite(inviteID) }
        }

    override suspend fun getCollaborationRoomInfo(roomId: Int): ApiResult<CollaborationRoomInfo> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.getCollaborationRoomInfo(roomId) }
        }

    /**
     * The session ID here is passed through to the API exactly as the caller supplied it.
     */
    override suspend fun muteCollaborationRoom(sessionId: Int, mute: Boolean): ApiResult<Unit> =
        withContext(ioDispatcher) {
            // One endpoint serves both directions; mute is passed through unchanged.
            result(mapper) { srApi.muteCollaborationRoom(sessionId, mute) }
        }

    /**
     * Accepting and rejecting are separate endpoints, and both return Unit.
     */
    override suspend fun battleAccept(collaborationBattleInviteId: Int): ApiResult<Unit> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.acceptCollaborationBattle(collaborationBattleInviteId) }
        }

    override suspend fun battleReject(collaborationBattleInviteId: Int): ApiResult<Unit> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.rejectCollaborationBattle(collaborationBattleInviteId) }
        }

    override suspend fun battleInvite(
        inviteeRoomId: Int,
        battleDurationSeconds: Int,
        battleType: Int
    ): ApiResult<CollaborationBattleInviteResponse> =
        withContext(ioDispatcher) {
            // All three values go through in this order, and the endpoint returns a body rather than
            // Unit.
            result(mapper) { srApi.inviteCollaborationBattle(inviteeRoomId, battleDurationSeconds, battleType) }
        }

    /**
     * The session ID is passed first and the room ID second, matching this method's own parameter
     * order.
     */
    override suspend fun fetchCollaborationBattleUserRanking(
        collaborationBattleSessionId: Int,
        roomId: Int
    ): ApiResult<CollaborationBattleUserRanking> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.fetchCollaborationBattleUserRanking(collaborationBattleSessionId, roomId) }
        }

    /**
     * Battle info is looked up by room ID alone, whereas the ranking above also needs a battle
     * session ID.
     */
    override suspend fun fetchCollaborationBattleInfo(roomId: Int): ApiResult<CollaborationBattleInfo> =
        withContext(ioDispatcher) {
            result(mapper) { srApi.fetchCollaborationBattleInfo(roomId) }
        }
}
