/*
 * Implements JallaTecApi by passing each call straight to ShowroomApi with its arguments
 * unchanged. Each method switches to Dispatchers.IO with withContext, runs one ShowroomApi call
 * inside result(mapper), and returns that ApiResult. The only shared state is the injected srApi
 * and mapper, so calls need no set order.
 */
package app.remote

import app.api.JallaTecApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecLevel
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUsers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * アクティブファン関連のAPI
 */
class JallaTecNetworkDataSource(
  private val srApi: ShowroomApi,
  private val mapper: ObjectMapper
) : JallaTecApi {
  /**
   * Success carries no data, so the result type is ApiResult<Unit>.
   */
  override suspend fun setFanName(
    roomId: Int,
    fanName: String
  ): ApiResult<Unit> = withContext(Dispatchers.IO) {
    // Every method here builds its ApiResult the same way, handing the shared ObjectMapper to
    // result.
    result(mapper) {
      srApi.updateFanName(
        roomId = roomId,
        fanName = fanName
      )
    }
  }

  /**
   * Because withContext moves the request onto Dispatchers.IO, callers can use these suspend
   * functions from the main thread.
   */
  override suspend fun fetchFanLevel(
    userId: Int,
    roomId: Int,
    ym: Int?
  ): ApiResult<JallaTecLevel> = withContext(Dispatchers.IO) {
    result(mapper) {
      // ym is nullable and is passed through unchanged; no default month is picked here.
      srApi.fetchJallaTecNextLevel(
        userId = userId,
        roomId = roomId,
        ym = ym
      )
    }
  }

  /**
   * Takes the same arguments as fetchFanLevel but calls the bonus endpoint instead of the
   * next-level one.
   */
  override suspend fun fetchFanLevelForMonth(
    userId: Int,
    roomId: Int,
    ym: Int?
  ): ApiResult<JallaTecLevel> = withContext(Dispatchers.IO) {
    result(mapper) {
      // Its result reuses the JallaTecLevel type.
      srApi.fetchJallaTecNextLevelBonus(
        userId = userId,
        roomId = roomId,
        ym = ym
      )
    }
  }

  override suspend fun fetchJallaTecUser(
    userId: Int,
    roomId: Int,
    ym: Int?
  ): ApiResult<JallaTecUser> = withContext(Dispatchers.IO) {
    result(mapper) {
      srApi.fetchJallaTecUser(
        userId = userId,
        roomId = roomId,
        ym = ym
      )
    }
  }

  override suspend fun fetchJallaTecRoom(
    roomId: Int,
    ym: Int?
  ): ApiResult<JallaTecRoom> = withContext(Dispatchers.IO) {
    result(mapper) {
      // Only the room is sent; this lookup takes no user id.
      srApi.fetchJallaTecRoom(
        roomId = roomId,
        ym = ym
      )
    }
  }

  /**
   * The last two arguments page through the room's user list.
   */
  override suspend fun fetchJallaTecUsers(
    roomId: Int,
    ym: Int?,
    limit: Int,
    offset: Int
  ): ApiResult<JallaTecUsers> = withContext(Dispatchers.IO) {
    result(mapper) {
      // limit and offset are forwarded as given, with no range checks here.
      srApi.fetchJallaTecUsers(
        roomId = roomId,
        ym = ym,
        limit = limit,
        offset = offset
      )
    }
  }
}
