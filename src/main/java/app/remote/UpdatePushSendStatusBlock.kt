/*
 * Sends the given push status string for the bound room and returns the server's push send status
 * response unchanged.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.PushSendStatusResponse
import retrofit2.Response

class UpdatePushSendStatusBlock(
    private val dataSource: RoomNetworkDataSource,
    private val roomId: Int,
    private val status: String
) {

    suspend operator fun invoke(): Response<PushSendStatusResponse> =
        dataSource.srApi.updatePushSendStatus(roomId, status)
}
