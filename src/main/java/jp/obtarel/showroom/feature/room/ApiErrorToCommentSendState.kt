/*
 * Turns an ApiError into a CommentSendState: server errors carry their response, StopAppException
 * gives ErrorState with no message, and all others become NetworkErrorState.
 */
package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.ApiError

fun ApiError.toCommentSendState(): CommentSendState {
    return when (this) {
        is ApiError.NetworkException -> CommentSendState.NetworkErrorState
        is ApiError.ServerException -> CommentSendState.ErrorResponseState(this.apiResponse)
        is ApiError.StopAppException -> CommentSendState.ErrorState(null)
        else -> CommentSendState.NetworkErrorState
    }
}
