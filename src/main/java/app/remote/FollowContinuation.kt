/*
 * Sends a follow request for a room id, passing the request's param field as the API's flag
 * argument.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.FollowRequestParam
import jp.obtarel.showroom.data.source.remote.net.value.FollowResultResponse
import retrofit2.Response

suspend fun followContinuation(dataSource: RoomNetworkDataSource, id: Int, request: FollowRequestParam): Response<FollowResultResponse> = dataSource.srApi.followRoom(roomId = id, flag = request.param)
