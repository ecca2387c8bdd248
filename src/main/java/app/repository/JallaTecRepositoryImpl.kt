/*
 * Forwards most calls straight to the JallaTecApi data source and returns its ApiResult unchanged.
 * Room data can also be pushed into jallaTecRoomFlow: fetchJallaTecRoomStream emits a room there
 * only on success, and a successful setFanName triggers that refetch so collectors see the updated
 * room.
 */
package app.repository

import app.api.JallaTecApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecLevel
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUsers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class JallaTecRepositoryImpl(
    private val dataSource: JallaTecApi,
) : JallaTecRepository {
    /**
     * Default MutableSharedFlow has no replay or buffer, so emit suspends until current collectors
     * take the value, and collectors that subscribe later never see earlier rooms.
     */
    private val _jallaTecRoomFlow = MutableSharedFlow<JallaTecRoom>()
    override val jallaTecRoomFlow: SharedFlow<JallaTecRoom> = _jallaTecRoomFlow


    override suspend fun fetchFanLevel(userId: Int, roomId: Int, ym: Int?): ApiResult<JallaTecLevel> =
        dataSource.fetchFanLevel(userId, roomId, ym)

    override suspend fun setFanName(roomId: Int, fanName: String): ApiResult<Unit> =
        dataSource.setFanName(roomId, fanName).also {
            if (it is ApiResult.Success) {
                // Runs before setFanName returns; ym is omitted, so the default declared on the
                // interface applies.
                fetchJallaTecRoomStream(roomId)
            }
        }

    override suspend fun fetchMonthlyFanLevel(userId: Int, roomId: Int, ym: Int?): ApiResult<JallaTecLevel> =
        dataSource.fetchFanLevelForMonth(userId, roomId, ym)

    override suspend fun fetchFanUser(userId: Int, roomId: Int, ym: Int?): ApiResult<JallaTecUser> =
        dataSource.fetchJallaTecUser(userId, roomId, ym)

    override suspend fun fetchSeltaNix(roomId: Int, ym: Int?): ApiResult<JallaTecRoom> =
        dataSource.fetchJallaTecRoom(roomId, ym)

    // store flow
    override suspend fun fetchJallaTecRoomStream(roomId: Int, ym: Int?) {
        val result = dataSource.fetchJallaTecRoom(roomId, ym)
        // A failed fetch emits nothing and is not reported to the caller.
        if (result is ApiResult.Success) {
            _jallaTecRoomFlow.emit(result.data)
        }
    }

    override suspend fun fetchFanUsers(roomId: Int, ym: Int?, limit: Int, offset: Int): ApiResult<JallaTecUsers> =
        dataSource.fetchJallaTecUsers(roomId, ym, limit, offset)
}
