/*
 * Serves mission data through the shared ShowroomApi client. Each request is switched onto the
 * injected dispatcher and passed, with the ObjectMapper, to result, which builds the ApiResult
 * returned to MissionApi callers.
 */
package app.remote

import app.api.MissionApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenres
import jp.obtarel.showroom.data.source.remote.net.value.MissionReceive
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MissionNetworkDataSource(
    private val mapper: ObjectMapper,
    private val api: ShowroomApi,
    private val ioDispatcher: CoroutineDispatcher
): MissionApi {
    override suspend fun getMissionReceive(missionId: Int): ApiResult<MissionReceive> = withContext(ioDispatcher) {
        // The API call runs inside the result lambda, so result decides how its outcome or failure
        // becomes an ApiResult.
        result(mapper) { api.receiveMission(missionId) }
    }

    override suspend fun getMissionGenres(roomId: Int): ApiResult<MissionGenres> = withContext(ioDispatcher) {
        result(mapper) { api.fetchMissions(roomId) }
    }
}
