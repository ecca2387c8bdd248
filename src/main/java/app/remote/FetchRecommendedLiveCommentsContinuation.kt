/*
 * Fetches recommended live comments for an id through srApi and returns the response without
 * checking for success.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComments
import retrofit2.Response

suspend fun fetchRecommendedLiveCommentsContinuation(dataSource: RoomNetworkDataSource, id: Int): Response<RecommendedLiveComments> = dataSource.srApi.fetchRecommendedLiveComments(id)
