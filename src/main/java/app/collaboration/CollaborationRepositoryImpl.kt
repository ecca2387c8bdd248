/*
 * Adapts a collaboration data source to the repository contract used by the room collaboration
 * menu. Each method is a suspend call that passes its arguments unchanged to the matching data
 * source method and unwraps the result with getOrThrow. Callers therefore get the unwrapped value,
 * and failures are handled however getOrThrow handles them. The class holds no state besides the
 * injected data source and imposes no call order; sequencing such as invite before accept or
 * reject is left to callers.
 */
package app.collaboration

import jp.obtarel.showroom.data.getOrThrow
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationDataSource
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRepository

/**
 * The data source comes in through the constructor, so this class works with any
 * CollaborationDataSource implementation, such as a fake in tests.
 */
class CollaborationRepositoryImpl(
    private val dataSource: CollaborationDataSource,
) : CollaborationRepository {
    /**
     * With expression bodies each return type is inferred from getOrThrow, so changing a data
     * source return type also changes this override's type, which must still match the interface.
     */
    override suspend fun apply(roomID: Int) =
        dataSource.apply(roomID).getOrThrow()

    override suspend fun approve(inviteID: Int) =
        dataSource.approve(inviteID).getOrThrow()

    override suspend fun battleAccept(collaborationBattleInviteId: Int) =
        dataSource.battleAccept(collaborationBattleInviteId).getOrThrow()

    /**
     * Named arguments stop the three Int parameters from being silently swapped if either
     * signature's parameter order changes.
     */
    override suspend fun battleInvite(
        inviteeRoomId: Int,
        battleDurationSeconds: Int,
        battleType: Int,
    ) = dataSource.battleInvite(
        inviteeRoomId = inviteeRoomId,
        battleDurationSeconds = battleDurationSeconds,
        battleType = battleType,
    ).getOrThrow()

    override suspend fun battleReject(collaborationBattleInviteId: Int) =
        dataSource.battleReject(collaborationBattleInviteId).getOrThrow()

    override suspend fun deleteApplication(inviteID: Int) =
        dataSource.deleteApplication(inviteID).getOrThrow()

    override suspend fun deleteBattleInvite(collaborationBattleInviteId: Int) =
        dataSource.deleteBattleInvite(collaborationBattleInviteId).getOrThrow()

    override suspend fun fetchBattleSuppressionStatus() =
        dataSource.fetchBattleSuppressionStatus().getOrThrow()

    override suspend fun fetchCollaborationBattleInfo(roomId: Int) =
        dataSource.fetchCollaborationBattleInfo(roomId = roomId).getOrThrow()

    /**
     * Both IDs are Int, so the names here guard against a swap that positional passing would not
     * catch.
     */
    override suspend fun fetchCollaborationBattleUserRanking(
        collaborationBattleSessionId: Int,
        roomId: Int,
    ) = dataSource.fetchCollaborationBattleUserRanking(
        collaborationBattleSessionId = collaborationBattleSessionId,
        roomId = roomId,
    ).getOrThrow()

    override suspend fun fetchHistoryRooms() =
        dataSource.fetchHistoryRooms().getOrThrow()

    override suspend fun fetchReceivedRooms() =
        dataSource.fetchReceivedRooms().getOrThrow()

    override suspend fun fetchRecommendList() =
        dataSource.fetchRecommendList().getOrThrow()

    /**
     * offset and limit are forwarded without range checks.
     */
    override suspend fun fetchSearchResult(
        word: String,
        offset: Int,
        limit: Int,
    ) = dataSource.fetchSearchResult(
        word = word,
        offset = offset,
        limit = limit,
    ).getOrThrow()

    override suspend fun fetchFendanoBattleStatus() =
        dataSource.fetchFendanoBattleStatus().getOrThrow()

    override suspend fun getCollaborationRoomInfo(roomId: Int) =
        dataSource.getCollaborationRoomInfo(roomId).getOrThrow()

    /**
     * sessionId and mute are forwarded as given; nothing here checks that the session exists.
     */
    override suspend fun muteCollaborationRoom(
        sessionId: Int,
        mute: Boolean,
    ) = dataSource.muteCollaborationRoom(
        sessionId = sessionId,
        mute = mute,
    ).getOrThrow()
}
