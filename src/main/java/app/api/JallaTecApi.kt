/*
 * Declares suspending calls that read JallaTec level, user, room and user-list data and set a fan
 * name, each returning ApiResult.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecLevel
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUsers

/** Active fan / fan-level APIs. Returns raw [ApiResult]. */
interface JallaTecApi {
    /**
     * Returns ApiResult<Unit>, so no response body is exposed.
     */
    suspend fun setFanName(roomId: Int, fanName: String): ApiResult<Unit>

    /**
     * fetchFanLevelForMonth and fetchFanLevel share an identical signature; ym is nullable in all
     * five reads.
     */
    suspend fun fetchFanLevelForMonth(userId: Int, roomId: Int, ym: Int?): ApiResult<JallaTecLevel>

    suspend fun fetchFanLevel(userId: Int, roomId: Int, ym: Int?): ApiResult<JallaTecLevel>

    suspend fun fetchJallaTecUser(userId: Int, roomId: Int, ym: Int?): ApiResult<JallaTecUser>

    suspend fun fetchJallaTecRoom(roomId: Int, ym: Int?): ApiResult<JallaTecRoom>

    /**
     * limit and offset are non-null and required, unlike ym.
     */
    suspend fun fetchJallaTecUsers(
        roomId: Int,
        ym: Int?,
        limit: Int,
        offset: Int,
    ): ApiResult<JallaTecUsers>
}
