/*
 * Requests the greeting for the bound room id; the response body type is Unit.
 */
package app.remote

import retrofit2.Response

class GreetingBlock(
    private val dataSource: RoomNetworkDataSource,
    private val roomId: Int
) {

    suspend operator fun invoke(): Response<Unit> = dataSource.srApi.fetchRoomGreeting(roomId)
}
