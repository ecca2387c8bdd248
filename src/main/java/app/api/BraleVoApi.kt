/*
 * Declares one suspending call that looks up a BraleVo for an event and room.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BraleVo

/** Event-ranking APIs. Returns raw [ApiResult]. */
interface BraleVoApi {
    /**
     * eventBlockDivisionId is nullable, so the block division can be omitted.
     */
    suspend fun fetchBraleVo(
        eventId: Int,
        roomId: Int,
        eventBlockDivisionId: Int?,
    ): ApiResult<BraleVo>
}
