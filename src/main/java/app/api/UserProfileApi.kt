package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile

/** User profile APIs. Returns raw [ApiResult]. */
interface UserProfileApi {
    /**
     * A profile lookup needs the room id as well as the user id.
     */
    suspend fun fetchUserProfile(
        userId: Int,
        roomId: Int,
    ): ApiResult<UserProfile>
}
