/*
 * Reads a room's TelmeRex data, and posts or deletes TelmeRex, through the Showroom API. Each
 * method runs its request on the injected dispatcher and wraps it with the shared result helper
 * and ObjectMapper, so callers get an ApiResult. The two writes give back no data, hence
 * ApiResult<Unit>.
 */
package app.remote

import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.net.ShowroomApi
import app.api.TelmeRexApi
import app.util3.result

class TelmeRexNetworkDataSourceImpl(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : TelmeRexApi {
    override suspend fun getTelmeRex(roomId: Int): ApiResult<TelmeRex> {
        return withContext(ioDispatcher) {
            result(mapper) { srApi.fetchTelmeRex(roomId) }
        }
    }

    override suspend fun postTelmeRex(comment: String, enabled: Boolean): ApiResult<Unit> {
        return withContext(ioDispatcher) {
            // The Boolean goes to the API as an integer: enabled=true sends 1 and enabled=false
            // sends 0.
            result(mapper) { srApi.postTelmeRex(comment, if (enabled) 1 else 0) }
        }
    }

    /**
     * No room or comment is passed, so the call gives srApi no target.
     */
    override suspend fun deleteTelmeRex(): ApiResult<Unit> {
        return withContext(ioDispatcher) {
            result(mapper) { srApi.deleteTelmeRex() }
        }
    }
}
