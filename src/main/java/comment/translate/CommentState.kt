/*
 * States a comment post can be in: idle, loading, success carrying the server response, or failure
 * with or without an ApiError.
 */
package comment.translate

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.CommentResponse

sealed class CommentState {
    sealed class Failure : CommentState() {
        data class Common(val apiError: ApiError) : Failure()
        object Unknown : Failure()
    }

    object Loading : CommentState()

    object Idle : CommentState()

    data class Success(val commentResponse: CommentResponse) : CommentState()
}
