/*
 * Fetches live info for the room id fixed at construction, returning the raw Retrofit response.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import retrofit2.Response

class GetLiveInfoBlock(
    private val dataSource: RoomNetworkDataSource,
    private val roomId: Int
) {

    suspend operator fun invoke(): Response<LiveInfo> =
        dataSource.srApi.fetchLiveInfo(roomId)
}
