/*
 * Fetches the status of a posted recommend comment for an id through srApi and returns the
 * response as is.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.PostedRecommendComment
import retrofit2.Response

suspend fun fetchRecommendCommentStatusContinuation(dataSource: RoomNetworkDataSource, id: Int): Response<PostedRecommendComment> = dataSource.srApi.fetchRecommendCommentStatus(id)
