/*
 * Posts a live comment unpacked from a recommended comment, sending its text, id and type along
 * with the user id.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.CommentResponse
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComment
import retrofit2.Response

class PostRecommendedLiveCommentBlock(
    private val dataSource: RoomNetworkDataSource,
    private val roomId: Int,
    private val comment: RecommendedLiveComment,
    private val userId: Int
) {

    /**
     * Arguments are passed positionally, so their order must match the api method's parameters.
     */
    suspend operator fun invoke(): Response<CommentResponse> =
        dataSource.srApi.postLiveCommentWithRecommend(
            roomId,
            comment.value,
            userId,
            comment.recommendCommentId,
            comment.commentType
        )
}
