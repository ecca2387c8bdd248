package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex

/**
 * Only getTelmeRex takes a roomId. Posting and deleting take no room id.
 */
interface TelmeRexApi {
    suspend fun getTelmeRex(roomId: Int): ApiResult<TelmeRex>
    suspend fun postTelmeRex(comment: String, isPinned: Boolean): ApiResult<Unit>
    suspend fun deleteTelmeRex(): ApiResult<Unit>
}
