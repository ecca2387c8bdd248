/*
 * Fetches one page of recommend comments for an id; the cursor may be null and is passed on
 * unchanged.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.RecommendCommentsResponse
import retrofit2.Response

suspend fun fetchProfileRecommendCommentsContinuation(dataSource: RoomNetworkDataSource, id: Int, page: Int, cursor: Int?): Response<RecommendCommentsResponse> = dataSource.srApi.fetchRecommendComments(id, page, cursor)
