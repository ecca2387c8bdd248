/*
 * Fetches the live enquete result for the bound room id, returning the Retrofit response
 * unchanged.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.VotingResult
import retrofit2.Response

class GetVotingResultBlock(
    private val dataSource: RoomNetworkDataSource,
    private val roomId: Int
) {

    suspend operator fun invoke(): Response<VotingResult> = dataSource.srApi.fetchLiveEnqueteResult(roomId)
}
