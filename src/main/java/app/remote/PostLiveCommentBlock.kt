/*
 * Posts the stored comment with its comment type to the bound room. Each invoke sends the same
 * text again.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.CommentResponse
import retrofit2.Response

class PostLiveCommentBlock(
    private val dataSource: RoomNetworkDataSource,
    private val roomId: Int,
    private val comment: String,
    private val commentType: Int
) {

    suspend operator fun invoke(): Response<CommentResponse> =
        dataSource.srApi.postLiveComment(roomId, comment, commentType)
}
