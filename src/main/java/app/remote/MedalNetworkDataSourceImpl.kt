/*
 * Fetches medal data for a room or a user from the Showroom API. Each call moves onto the injected
 * dispatcher and passes the request through the shared result helper with the ObjectMapper, so it
 * returns an ApiResult rather than the raw response.
 */
package app.remote

import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.MedalResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.net.ShowroomApi
import app.api.MedalApi
import app.util3.result

class MedalNetworkDataSourceImpl(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : MedalApi {
    override suspend fun getMedal(roomId: Int): ApiResult<MedalResponse> {
        return withContext(ioDispatcher) {
            result(mapper) { srApi.fetchRoomMedals(roomId) }
        }
    }

    /**
     * This follows the same path as getMedal, but is keyed by user id instead of room id.
     */
    override suspend fun getUserMedal(userId: Int): ApiResult<MedalResponse> {
        return withContext(ioDispatcher) {
            result(mapper) { srApi.fetchUserMedals(userId) }
        }
    }
}
