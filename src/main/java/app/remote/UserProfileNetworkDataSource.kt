/*
 * Fetches one user's profile in the context of a given room from ShowroomApi and returns it as an
 * ApiResult, fulfilling UserProfileApi.
 */
package app.remote

import app.api.UserProfileApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserProfileNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper
) : UserProfileApi {
    override suspend fun fetchUserProfile(userId: Int, roomId: Int): ApiResult<UserProfile> {
        // The dispatcher is fixed to Dispatchers.IO rather than injected, so this call runs there
        // whatever context the caller uses.
        return withContext(Dispatchers.IO) {
            result(mapper) {
                api.fetchUserProfile(userId, roomId)
            }
        }
    }
}
