/*
 * Fetches the show grade for an id through srApi's fetchRoomGrade call and returns the response.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import retrofit2.Response

suspend fun fetchShowGradeContinuation(dataSource: RoomNetworkDataSource, id: Int): Response<ShowGrade> = dataSource.srApi.fetchRoomGrade(id)
