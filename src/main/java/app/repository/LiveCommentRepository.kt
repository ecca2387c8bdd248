/*
 * Declares comment posting for a live, as free text or a recommended comment, a shared stream of
 * comment responses, and clearing comments per live.
 */
package app.repository

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.CommentResponse
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComment
import kotlinx.coroutines.flow.SharedFlow

interface LiveCommentRepository {
    /**
     * The result may be null as well as an error.
     */
    suspend fun postComment(
        liveId: Int,
        comment: String,
        isVideoDelayed: Boolean
    ): ApiResult<CommentResponse>?


    suspend fun sendRecommendedComment(
        liveId: Int,
        recommendedLiveComment: RecommendedLiveComment,
        isVideoDelayed: Boolean
    ): CommentResponse?

    val commentStream: SharedFlow<CommentResponse>
    suspend fun clearComments(liveId: Int)
}
