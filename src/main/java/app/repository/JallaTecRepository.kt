/*
 * Declares suspend operations for fan names, fan levels, fan users and room data, keyed by room.
 * One-shot calls return ApiResult, so callers branch on Success or Error. Room data can also be
 * pushed through a shared flow.
 */
package app.repository

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecLevel
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUsers
import kotlinx.coroutines.flow.SharedFlow

interface JallaTecRepository {
    suspend fun setFanName(roomId: Int, fanName: String): ApiResult<Unit>

    suspend fun fetchFanLevel(userId:Int, roomId: Int, ym: Int?): ApiResult<JallaTecLevel>

    suspend fun fetchMonthlyFanLevel(userId:Int, roomId: Int, ym: Int?): ApiResult<JallaTecLevel>

    suspend fun fetchFanUser(userId:Int, roomId: Int, ym: Int?): ApiResult<JallaTecUser>

    suspend fun fetchSeltaNix(roomId: Int, ym: Int?): ApiResult<JallaTecRoom>

    suspend fun fetchFanUsers(roomId: Int, ym: Int?, limit: Int, offset: Int): ApiResult<JallaTecUsers>

    /**
     * A SharedFlow has no required initial value, so a collector sees only emissions made after it
     * subscribes, unless the implementation configures replay.
     */
    val jallaTecRoomFlow: SharedFlow<JallaTecRoom>
    /**
     * Returns Unit, so results can only reach callers through a flow such as jallaTecRoomFlow.
     */
    suspend fun fetchJallaTecRoomStream(roomId: Int, ym: Int? = null)
}
