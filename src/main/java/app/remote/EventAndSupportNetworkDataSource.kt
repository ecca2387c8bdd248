/*
 * Implements EventAndSupportApi by fetching a room's event and support data from ShowroomApi on an
 * injected dispatcher. The call is wrapped with result and the mapper, so it returns an ApiResult.
 */
package app.remote

import app.api.EventAndSupportApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.EventAndSupport
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The dispatcher is a constructor parameter, so the caller chooses where the network call runs.
 */
class EventAndSupportNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : EventAndSupportApi {

    /**
     * イベント・推し活の取得
     */
    override suspend fun fetchEventAndSupport(roomId: Int): ApiResult<EventAndSupport> = withContext(ioDispatcher) {
        // roomId is forwarded unchecked.
        result(mapper) { api.fetchEventAndSupport(roomId) }
    }
}
