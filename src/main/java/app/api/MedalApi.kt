/*
 * Fetches medal data either for a room id or for a user id, with both returning MedalResponse.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.MedalResponse

interface MedalApi {
    suspend fun getMedal(roomId: Int): ApiResult<MedalResponse>
    suspend fun getUserMedal(userId: Int): ApiResult<MedalResponse>
}
