package app.remote

import app.api.JallaTecApi
import app.net.ShowroomApi
import app.util3.safeApiCall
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
   * 名前を設定する
   */
  override suspend fun updateJallaTecName(
    roomId: Int,
    name: String
  ): ApiResult<Unit> = withContext(Dispatchers.IO) {
    // withContext(Dispatchers.IO) keeps the request off the caller's thread, so this may be called
    // from the main thread; the other calls here do the same.
    safeApiCall(mapper) {
      srApi.updateFanName(
        roomId = roomId,
        name = name
      )
    }
  }

  /**
   * レベルを取得する
   */
  override suspend fun getJallaTecLevel(
    ownerUserId: Int,
    viewerUserId: Int,
    year: Int?
  ): ApiResult<JallaTecLevel> = withContext(Dispatchers.IO) {
    safeApiCall(mapper) {
      // year is nullable and is passed through unchanged; no default year is picked here.
      srApi.fetchJallaTecNextLevel(
        ownerUserId = ownerUserId,
        viewerUserId = viewerUserId,
        year = year
      )
    }
  }

  /**
   * レベルボーナスを取得する
   */
  override suspend fun getJallaTecLevelBonus(
    ownerUserId: Int,
    viewerUserId: Int,
    month: Int?
  ): ApiResult<JallaTecLevel> = withContext(Dispatchers.IO) {
    safeApiCall(mapper) {
      // Unlike the level and user calls, this one is keyed by month, and its result reuses the
      // JallaTecLevel type.
      srApi.fetchJallaTecNextLevelBonus(
        ownerUserId = ownerUserId,
        viewerUserId = viewerUserId,
        month = month
      )
    }
  }

  /**
   * ユーザー情報を取得する
   */
  override suspend fun getJallaTecUser(
    ownerUserId: Int,
    viewerUserId: Int,
    year: Int?
  ): ApiResult<JallaTecUser> = withContext(Dispatchers.IO) {
    safeApiCall(mapper) {
      srApi.fetchJallaTecUser(
        ownerUserId = ownerUserId,
        viewerUserId = viewerUserId,
        year = year
      )
    }
  }

  /**
   * ルーム情報を取得する
   */
  override suspend fun getJallaTecRoom(
    viewerUserId: Int,
    year: Int?
  ): ApiResult<JallaTecRoom> = withContext(Dispatchers.IO) {
    safeApiCall(mapper) {
      // Only the viewer is sent; this lookup takes no owner id.
      srApi.fetchJallaTecRoom(
        viewerUserId = viewerUserId,
        year = year
      )
    }
  }

  /**
   * ユーザー一覧を取得する
   */
  override suspend fun getJallaTecUsers(
    userId: Int,
    year: Int?,
    limit: Int,
    page: Int
  ): ApiResult<JallaTecUsers> = withContext(Dispatchers.IO) {
    safeApiCall(mapper) {
      // limit and page are forwarded as given, with no range checks here.
      srApi.fetchJallaTecUsers(
        userId = userId,
        year = year,
        limit = limit,
        page = page
      )
    }
  }
}
