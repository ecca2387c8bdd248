/*
 * Fetches a mission's receive data by mission id and the mission genres of a room.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenres
import jp.obtarel.showroom.data.source.remote.net.value.MissionReceive

interface MissionApi {
    suspend fun getMissionReceive(missionId: Int): ApiResult<MissionReceive>
    suspend fun getMissionGenres(roomId: Int): ApiResult<MissionGenres>
}
