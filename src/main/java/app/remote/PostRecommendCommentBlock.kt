/*
 * Posts comment text linked to a recommend comment id for the bound room, returning a Unit-bodied
 * response.
 */
package app.remote

import retrofit2.Response

class PostRecommendCommentBlock(
    private val dataSource: RoomNetworkDataSource,
    private val roomId: Int,
    private val recommendCommentId: Int,
    private val comment: String
) {

    suspend operator fun invoke(): Response<Unit> =
        dataSource.srApi.postRecommendComment(roomId, recommendCommentId, comment)
}
