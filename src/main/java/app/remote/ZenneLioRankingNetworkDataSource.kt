/*
 * Fetches a room's contribution ranking for an event on behalf of ZenneLioApi. Unlike the
 * show-rank source, the dispatcher is passed in, so a caller such as a test can supply its own;
 * the call still goes through result with the mapper.
 */
package app.remote

import app.api.ZenneLioApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.ZenneLioRanking
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ZenneLioRankingNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher
) : ZenneLioApi {

    override suspend fun fetchZenneLioRanking(
        roomId: Int,
        eventId: Int
    ): ApiResult<ZenneLioRanking> =
        withContext(ioDispatcher) {
            result(mapper) {
                // Named arguments keep the two Int ids from being swapped.
                api.fetchContributionRanking(
                    roomId = roomId,
                    eventId = eventId
                )
            }
        }
}
