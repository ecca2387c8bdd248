/*
 * Implements RoomRegulationApi by running each ShowroomApi call on the IO dispatcher and handing
 * that call, together with the Jackson mapper, to result, whose ApiResult becomes the method's
 * return value. Each method does one network call and keeps no state, so callers may invoke them
 * in any order.
 */
package broadcast.menu

import app.api.RoomRegulationApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStartDialogResponse
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulationRequest
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulationStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoomRegulationRepository(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
) : RoomRegulationApi {

    /**
     * Suspends until the request finishes; the withContext switch keeps the blocking network work
     * off the caller's dispatcher.
     */
    override suspend fun fetchRoomRegulationStatus(roomId: Int): ApiResult<RoomRegulationStatus> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.fetchRoomRegulationStatus(roomId = roomId) }
        }

    override suspend fun fetchLiveRegulationStatus(
        roomId: Int,
        liveId: Int
    ): ApiResult<RoomRegulationStatus> =
        withContext(Dispatchers.IO) {
            // The lambda is passed to result rather than called directly, so the call's outcome
            // reaches the caller as an ApiResult.
            result(mapper) {
                api.fetchLiveRoomRegulationStatus(
                    roomId = roomId,
                    liveId = liveId
                )
            }
        }

    override suspend fun fetchBroadcastStartDialog(
        roomId: Int
    ): ApiResult<BroadcastStartDialogResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.fetchBroadcastStartDialog(roomId = roomId) }
        }

    /**
     * The RoomRegulation is reduced to a single 0/1 flag in RoomRegulationRequest, and the success
     * result carries Unit.
     */
    override suspend fun postRoomRegulation(regulation: RoomRegulation): ApiResult<Unit> =
        withContext(Dispatchers.IO) {
            result(mapper) {
                // Only RESTRICTED sends is_under_18_room_regulation 1; every other regulation value sends 0.
                api.upsertRoomRegulation(
                    request = RoomRegulationRequest(
                        isUnder18RoomRegulation = if (regulation == RoomRegulation.RESTRICTED) 1 else 0
                    )
                )
            }
        }
}
