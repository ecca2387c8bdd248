/*
 * Deletes a recommend comment by id through srApi and returns the Retrofit response as is.
 */
package app.remote

import retrofit2.Response

suspend fun deleteRecommendCommentContinuation(dataSource: RoomNetworkDataSource, id: Int): Response<Unit> = dataSource.srApi.deleteRecommendComment(id)
