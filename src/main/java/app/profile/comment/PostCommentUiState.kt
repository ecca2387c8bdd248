/*
 * Screen state for one recommend comment; defaults mean still loading, no comment, status NONE and
 * -1 timestamps.
 */
package app.profile.comment

import jp.obtarel.showroom.data.source.remote.net.value.CommentReviewStatus

data class PostCommentUiState(
    val isLoading: Boolean = true,
    val comment: String = "",
    val avatarImage: String = "",
    val reviewStatus: CommentReviewStatus = CommentReviewStatus.NONE,
    val createdAt: Long = -1L,
    val updatedAt: Long = -1L,
)
