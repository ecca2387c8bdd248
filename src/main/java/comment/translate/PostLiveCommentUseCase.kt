package comment.translate

import app.config.ErrorType
import app.repository.LiveCommentRepository
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Posts one live comment: Loading, then Success, or a failure. A server that asks for SMS
 * authentication first gives Failure.Unknown, which the dialog shows as the SMS prompt.
 */
class PostLiveCommentUseCase(
    private val liveCommentRepository: LiveCommentRepository,
) : CommentSender {
    override suspend fun postComment(liveId: Int, comment: String, isVideoDelayed: Boolean): Flow<CommentState> = flow {
        emit(CommentState.Loading)
        val result = liveCommentRepository.postComment(liveId, comment, isVideoDelayed)
        emit(
            when {
                result is ApiResult.Success -> CommentState.Success(result.data)
                result is ApiResult.Error && result.errorType != ErrorType.SMS_NOT_AUTHENTICATED ->
                    CommentState.Failure.Common(result.toServerException())
                else -> CommentState.Failure.Unknown
            }
        )
    }
}
