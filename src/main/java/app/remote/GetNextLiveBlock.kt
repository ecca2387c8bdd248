/*
 * Fetches next-live data for the room id fixed at construction, returning the raw Retrofit
 * response.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.NextLive
import retrofit2.Response

class GetNextLiveBlock(
    private val dataSource: RoomNetworkDataSource,
    private val roomId: Int
) {

    suspend operator fun invoke(): Response<NextLive> =
        dataSource.srApi.fetchNextLive(roomId)
}
