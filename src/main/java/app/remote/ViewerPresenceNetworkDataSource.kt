/*
 * Implements ViewerPresenceApi by sending one heartbeat per call for a given live id through
 * ShowroomApi. The call runs inside withContext on the injected I/O dispatcher, so the network
 * work leaves the caller's context for the duration of the call. result(mapper) wraps the call's
 * outcome into an ApiResult, as in the other data sources here.
 */
package app.remote

import app.net.ShowroomApi
import com.fasterxml.jackson.databind.ObjectMapper
import app.api.ViewerPresenceApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.ViewerPresenceHeartbeatRequest
import jp.obtarel.showroom.data.source.remote.net.value.ViewerPresenceHeartbeatResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.util3.result

class ViewerPresenceNetworkDataSource(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewerPresenceApi {
    /**
     * Each call sends exactly one heartbeat; any repetition or timing of heartbeats is left to the
     * caller.
     */
    override suspend fun sendHeartbeat(liveId: Long): ApiResult<ViewerPresenceHeartbeatResponse> =
        withContext(context = ioDispatcher) {
            // The ObjectMapper is supplied so result can produce the ApiResult.
            result(mapper) {
                // The request carries only the id. The heartbeat response is returned inside the
                // ApiResult.
                srApi.sendViewerPresenceHeartbeat(
                    request = ViewerPresenceHeartbeatRequest(
                        liveId = liveId,
                    ),
                )
            }
        }
}
