/*
 * Declares a per-room LantaVia fetch plus submitting and clearing feedback, where the feedback
 * calls take no room id.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.LantaVia

interface ThemeApi {
    suspend fun getLantaVia(roomId: Int): ApiResult<LantaVia>
    suspend fun submitFeedback(title: String, detail: String): ApiResult<Unit>
    suspend fun clearFeedback(): ApiResult<Unit>
}
