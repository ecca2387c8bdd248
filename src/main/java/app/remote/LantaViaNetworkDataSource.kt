/*
 * Implements ThemeApi by forwarding each call to ShowroomApi inside withContext on the injected
 * I/O dispatcher. The call's outcome is turned into an ApiResult by result(mapper), which is
 * handed the ObjectMapper. Submitting, clearing and fetching all share this shape.
 */
package app.remote

import app.net.ShowroomApi
import com.fasterxml.jackson.databind.ObjectMapper
import app.api.ThemeApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.LantaVia
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.util3.result

class LantaViaNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : ThemeApi {

    override suspend fun submitFeedback(
        title: String,
        detail: String
    ): ApiResult<Unit> = withContext(ioDispatcher) {
        // The ObjectMapper is passed so result can build the ApiResult from whatever the call
        // yields.
        result(mapper) {
            // Title and detail are forwarded unchanged, with no checks on this side.
            api.updateLantaVia(title = title, detail = detail)
        }
    }

    /**
     * Takes no id, unlike getLantaVia.
     */
    override suspend fun clearFeedback(): ApiResult<Unit> = withContext(ioDispatcher) {
        result(mapper) {
            api.deleteLantaVia()
        }
    }

    /**
     * The liverId goes straight to fetchLantaVia, and the fetched LantaVia is returned inside the
     * ApiResult.
     */
    override suspend fun getLantaVia(liverId: Int): ApiResult<LantaVia> =
        withContext(ioDispatcher) {
            result(mapper) {
                api.fetchLantaVia(liverId)
            }
        }
}
