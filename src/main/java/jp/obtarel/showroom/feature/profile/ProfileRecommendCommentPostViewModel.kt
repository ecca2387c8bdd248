/*
 * Loads the recommend comment already posted for a room and posts a new one, exposing both as
 * Compose state. The room and live ids come from the SavedStateHandle. Every network call runs
 * through launchWithLoading, which marks uiState as loading while it runs and sends thrown
 * exceptions to exceptionHandler, which sets PostAction.Error. A successful post sets Posted and
 * then refetches so uiState shows the stored comment, and resetPostState clears the outcome once
 * the screen has handled it.
 */
package jp.obtarel.showroom.feature.profile

import analytics.RoomEventTracker
import analytics.logError
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.LiveRoomApi
import app.profile.comment.PostCommentUiState
import app.profile.comment.toUiState
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.CommentReviewStatus
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ProfileRecommendCommentPostViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val dataSource: LiveRoomApi,
    private val userHelper: UserHelper,
) : ViewModel() {

    sealed class PostAction {
        object Loading : PostAction()
        data class Error(val apiError: ApiError) : PostAction()
        object Posted : PostAction()
    }

    /**
     * Built on first access, so it captures the room and live ids as they are in saved state at
     * that moment.
     */
    val liveParams: RoomEventTracker by lazy { createLiveParams() }

    var uiState: PostCommentUiState by mutableStateOf(PostCommentUiState())
        private set
    /**
     * Loading doubles as the resting value: it is the initial state and what resetPostState
     * restores, and nothing sets it while a request runs.
     */
    var postState: PostAction by mutableStateOf<PostAction>(PostAction.Loading)
        private set

    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.logError()
            postState = PostAction.Error(exception.toApiError())
        }
    }

    /**
     * Read from saved state on each access, and -1 when no room_id was supplied.
     */
    val roomId: Int
        get() = savedStateHandle.get<Int>("room_id") ?: -1

    private fun createLiveParams(): RoomEventTracker {
        val liveId = savedStateHandle.get<Int>("live_id") ?: 0
        return RoomEventTracker(roomId, liveId)
    }

    init {
        launchWithLoading {
            fetchPostedComment()
        }
    }

    private fun launchWithLoading(block: suspend () -> Unit) {
        viewModelScope.launch(exceptionHandler) {
            uiState = uiState.copy(isLoading = true)
            try {
                block()
            } finally {
                // Runs even when block throws or is cancelled, so isLoading is cleared before the
                // exception reaches exceptionHandler.
                uiState = uiState.copy(isLoading = false)
            }
        }
    }

    private suspend fun fetchPostedComment() {
        when (val result = dataSource.fetchPostedRecommendComment(roomId)) {
            is ApiResult.Success -> {
                // Replaces the whole state, isLoading included, and the finally in
                // launchWithLoading then sets isLoading back to false on this new state.
                uiState = result.data.toUiState()
            }
            is ApiResult.Error -> {
                // 404 means nothing has been posted yet
                if (result.code != 404) {
                    // Any other code, such as 500, is reported as an error.
                    postState = PostAction.Error(result.toServerException())
                }
            }
        }
    }

    fun postComment(comment: String) {
        // ボタンイベントは投稿のタイミング
        if (uiState.reviewStatus == CommentReviewStatus.NONE) {
            // Tracked synchronously before the request is sent, so it is recorded even when the
            // post fails.
            liveParams.trackRecommendCommentL()
        }
        launchWithLoading {
            when (val result = dataSource.postUserComment(roomId, userHelper.loginUserIdAsInt, comment)) {
                is ApiResult.Success -> {
                    postState = PostAction.Posted
                    // If this refetch fails with a code other than 404, Error overwrites Posted.
                    fetchPostedComment()
                }
                is ApiResult.Error -> {
                    postState = PostAction.Error(result.toServerException())
                }
            }
        }
    }

    fun resetPostState() {
        postState = PostAction.Loading
    }

    companion object
}
