/*
 * Converts recommend-comment data: review status becomes an integer code, and a posted comment
 * becomes screen state.
 */
package app.profile.comment

import jp.obtarel.showroom.data.source.remote.net.value.CommentReviewStatus
import jp.obtarel.showroom.data.source.remote.net.value.PostedRecommendComment

fun PostCommentUiState.toStatusCode(): Int {
    // The when lists every status with no else branch, so adding a status fails compilation until
    // it gets a code.
    return when (this.reviewStatus) {
        CommentReviewStatus.NONE -> 1
        CommentReviewStatus.REVIEWING -> 2
        CommentReviewStatus.ALREADY_POSTED -> 3
        // REJECTED shares code 3 with ALREADY_POSTED, so the code alone cannot tell them apart.
        CommentReviewStatus.REJECTED -> 3
    }
}

fun PostedRecommendComment.toUiState() = PostCommentUiState(
    comment = this.comment,
    avatarImage = this.avatarUrl,
    reviewStatus = this.status,
    createdAt = this.createdAt,
    updatedAt = this.updatedAt
)
