package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.source.remote.net.value.ApiResponse

/**
 * ErrorState's message may be null. ErrorResponseState keeps the server response, which may also be null.
 */
sealed class CommentSendState {
    object LoadingState : CommentSendState()
    object CompletedState : CommentSendState()
    data class ErrorState(val message: String?) : CommentSendState()
    data class ErrorResponseState(val response: ApiResponse?) : CommentSendState()
    object NetworkErrorState : CommentSendState()
}
