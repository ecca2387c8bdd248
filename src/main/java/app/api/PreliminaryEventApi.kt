/*
 * Fetches preliminary event data for a room by its Int id.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryEventResponse

interface PreliminaryEventApi {
    suspend fun getPreliminaryEvent(roomId: Int): ApiResult<PreliminaryEventResponse>
}
