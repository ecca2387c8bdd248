/*
 * Posts a comment to a live, reporting progress as a CommentState flow.
 */
package comment.translate

import kotlinx.coroutines.flow.Flow

interface CommentSender {
    suspend fun postComment(
        liveId: Int,
        comment: String,
        isVideoDelayed: Boolean,
    ): Flow<CommentState>
}
