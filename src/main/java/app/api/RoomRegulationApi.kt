/*
 * Declares suspending calls that read regulation status for a room or a live, fetch the
 * broadcast-start dialog, and post a RoomRegulation.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStartDialogResponse
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulationStatus

/** Room regulation status APIs. Returns raw [ApiResult]. */
interface RoomRegulationApi {
    suspend fun fetchRoomRegulationStatus(roomId: Int): ApiResult<RoomRegulationStatus>

    /**
     * Returns the same RoomRegulationStatus type as the room-level lookup, with liveId added.
     */
    suspend fun fetchLiveRegulationStatus(
        roomId: Int,
        liveId: Int,
    ): ApiResult<RoomRegulationStatus>

    suspend fun fetchBroadcastStartDialog(roomId: Int): ApiResult<BroadcastStartDialogResponse>

    /**
     * Returns ApiResult<Unit>, carrying no updated status.
     */
    suspend fun postRoomRegulation(roomRegulation: RoomRegulation): ApiResult<Unit>
}
