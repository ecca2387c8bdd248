/*
 * Adapts the ShowroomApi rank endpoints to the RankingApi interface. Each fetch switches to
 * Dispatchers.IO and passes the api call, together with the Jackson mapper, to result, which
 * returns an ApiResult of the matching value type.
 */
package app.remote

import app.api.RankingApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.EventResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveResult
import jp.obtarel.showroom.data.source.remote.net.value.RankResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShowRankNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper
): RankingApi {

    override suspend fun fetchLiveResult(liveId: Int, isAgeRegulation: Int): ApiResult<LiveResult> =
        withContext(Dispatchers.IO) {
            result(mapper) {
                api.fetchShowRankLiveResult(liveId, isAgeRegulation)
            }
        }

    override suspend fun fetchEventResult(eventId: Int): ApiResult<EventResult> =
        withContext(Dispatchers.IO) {
            result(mapper) {
                api.fetchShowRankEventResult(eventId)
            }
        }

    override suspend fun fetchRankResult(): ApiResult<RankResult> =
        withContext(Dispatchers.IO) {
            result(mapper) {
                // The monthly report takes no id, unlike the live and event lookups above.
                api.fetchMonthlyShowRankReport()
            }
        }

}
