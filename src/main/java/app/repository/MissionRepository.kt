/*
 * Declares mission operations: receiving one mission by id, refreshing and clearing missions,
 * setting their visibility, and streams of a room's mission genres and of mission availability.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre
import jp.obtarel.showroom.data.source.remote.net.value.MissionReceive
import kotlinx.coroutines.flow.Flow

interface MissionRepository {
    suspend fun receiveMission(missionId: Int): MissionReceive
    suspend fun refreshMissions()
    suspend fun updateMissionVisibility(isShow: Boolean)
    fun getMissionGenres(
        roomId: Int,
        isRefresh: Boolean
    ): Flow<List<MissionGenre>>
    suspend fun clearMissions()
    fun isMissionAvailableStream(): Flow<Boolean>
}
