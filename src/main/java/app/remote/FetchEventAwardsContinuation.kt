/*
 * Fetches one page of event awards for an id through srApi's fetchRoomTrophies call.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.EventAwardResponse
import retrofit2.Response

suspend fun fetchEventAwardsContinuation(dataSource: RoomNetworkDataSource, id: Int, page: Int): Response<EventAwardResponse> = dataSource.srApi.fetchRoomTrophies(id, page)
