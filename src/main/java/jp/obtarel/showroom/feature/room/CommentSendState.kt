package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.source.remote.net.value.ApiResponse

/**
 * Error's message may be null. ErrorResponse keeps the server response, which may also be null.
 */
sealed class CommentSendState {
    object LoadingState : CommentSendState()
    object CompletedState : CommentSendState()
    data class Error(val message: String?) : CommentSendState()
    data class ErrorResponse(val response: ApiResponse?) : CommentSendState()
    object NetworkErrorState : CommentSendState()
}
