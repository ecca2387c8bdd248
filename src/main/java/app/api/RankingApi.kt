/*
 * Declares suspending calls to fetch live, event and rank results.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.EventResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveResult
import jp.obtarel.showroom.data.source.remote.net.value.RankResult

/** Result / ranking APIs. Returns raw [ApiResult]. */
interface RankingApi {
    /**
     * isAgeRegulation is an Int flag rather than a Boolean.
     */
    suspend fun fetchLiveResult(
        liveId: Int,
        isAgeRegulation: Int,
    ): ApiResult<LiveResult>

    suspend fun fetchEventResult(eventId: Int): ApiResult<EventResult>

    /**
     * Takes no arguments.
     */
    suspend fun fetchRankResult(): ApiResult<RankResult>
}
