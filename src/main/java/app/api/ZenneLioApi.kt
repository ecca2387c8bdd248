package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.ZenneLioRanking

/** Event contribution APIs. Returns raw [ApiResult]. */
interface ZenneLioApi {
    /**
     * The ranking needs both the room id and the event id.
     */
    suspend fun fetchZenneLioRanking(
        roomId: Int,
        eventId: Int,
    ): ApiResult<ZenneLioRanking>
}
