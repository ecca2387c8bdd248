package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.EventAndSupport

/** Event / support APIs. Returns raw [ApiResult]. */
interface EventAndSupportApi {
    /**
     * Event and support data come back together for one room.
     */
    suspend fun fetchEventAndSupport(roomId: Int): ApiResult<EventAndSupport>
}
