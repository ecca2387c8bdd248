/*
 * Fetches the room profile for an id through srApi and returns the Retrofit response as is.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import retrofit2.Response

suspend fun fetchRoomProfileContinuation(dataSource: RoomNetworkDataSource, id: Int): Response<RoomProfile> = dataSource.srApi.fetchRoomProfile(id)
