/*
 * Fetches the current live user for a room id through srApi and returns the Retrofit response as
 * is.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import retrofit2.Response

suspend fun getCurrentUserContinuation(dataSource: RoomNetworkDataSource, id: Int) : Response<LiveCurrentUser> = dataSource.srApi.fetchLiveCurrentUser(roomId = id)
