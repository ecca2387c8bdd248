/*
 * Backs a room profile's recommendation-comment screen: it pages the room's comments, fetches the
 * logged-in user's own posted comment separately, and lets that comment be deleted. The
 * RoomProfile read from saved state supplies the room id for the paging source, the fetch, the
 * delete and the tracker. Results and failures are written into one StateFlow of
 * RecommendCommentsUiState. The paged list drops entries whose user id matches the logged-in user,
 * so the user's own comment is not shown twice.
 */
package feature.profile

import analytics.RoomEventTracker
import analytics.logError
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import app.api.LiveRoomApi
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.CommentReviewStatus
import jp.obtarel.showroom.data.source.remote.net.value.PostedRecommendComment
import jp.obtarel.showroom.data.source.remote.net.value.RecommendComment
import jp.obtarel.showroom.data.source.remote.net.value.RecommendCommentUser
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import profile.paging.ProfileRecommendCommentsPagingSource

class ProfileRecommendCommentsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val dataSource: LiveRoomApi,
    private val userHelper: UserHelper
) : ViewModel() {

    /**
     * Built on first use by refresh, so the saved-state lookups in buildRoomKey run only then.
     */
    private val lazyRoomKey: RoomEventTracker by lazy {
        buildRoomKey()
    }

    /**
     * Loads pages of 30 with a prefetch distance of 2. The factory runs only when the flow is
     * collected, and each run creates a fresh paging source for the room.
     */
    private val commentsFlow: Flow<PagingData<RecommendComment>> = Pager(
        config = PagingConfig(pageSize = 30, prefetchDistance = 2),
        pagingSourceFactory = {
            createPagingSource()
        }
    ).flow
        .let {
            CommentsFlow(it)
        }

    /**
     * Evaluated during construction, so a missing room_profile makes the constructor itself throw
     * IllegalStateException.
     */
    private val _uiState =
        MutableStateFlow(
            RecommendCommentsUiState(
                isOwnRoom = isRoomFollowed()
            )
        )

    val uiState: StateFlow<RecommendCommentsUiState> = _uiState
    val comments: Flow<PagingData<RecommendComment>> = commentsFlow

    /**
     * Must stay above the init block: Kotlin runs initializers in declaration order, so moving
     * this below init would leave it unset when init launches its coroutines.
     */
    private val exceptionHandler = CommentsExceptionHandler()

    init {
        // Both coroutines are tied to viewModelScope and cancelled with the ViewModel, and any
        // uncaught failure goes to exceptionHandler.
        viewModelScope.launch(exceptionHandler) {
            fetchPostedComment()
        }

        viewModelScope.launch(exceptionHandler) {
            // Each login event recomputes only isOwnRoom; ownComment keeps whatever the earlier
            // fetch produced.
            userHelper.loginEvents.collect {
                _uiState.value = _uiState.value.copy(isOwnRoom = isRoomFollowed())
            }
        }
    }

    private suspend fun fetchPostedComment() {
        when (val result = dataSource.fetchPostedRecommendComment(getRoomProfile().room_id)) {
            is ApiResult.Success -> {
                // Any other status leaves ownComment untouched, so it stays null from the initial
                // state.
                if(result.data.status == CommentReviewStatus.ALREADY_POSTED) {
                    _uiState.value = _uiState.value.copy(
                        ownComment = result.data.toRecommendComment
                    )
                }
            }
            is ApiResult.Error -> {
                // A 404 response is not reported as an error
                if(result.code != 404) {
                    _uiState.value = _uiState.value.copy(
                        effect = RecommendCommentsUiState.RecommendCommentsEffect.ErrorEffect(
                            result.toServerException()
                        )
                    )
                }
            }
        }
    }

    /**
     * Maps a posted comment to a list item. createdAt is narrowed with toInt, and the user id is
     * the current login id as a string, the same id the list filter compares against.
     */
    val PostedRecommendComment.toRecommendComment: RecommendComment
        get() = RecommendComment(
                createdAt.toInt(),
                comment,
                RecommendCommentUser(
                    name,
                    avatarUrl,
                    userHelper.getLoginUserIdAsInt().toString()
                )
            )

    /**
     * On success, clears ownComment and sets IdleEffect. On an API error, keeps ownComment and
     * sets ErrorEffect. Thrown exceptions go to exceptionHandler.
     */
    fun deleteOwnRecommendComment() {
        viewModelScope.launch(exceptionHandler) {
            when (val result = dataSource.clearRecommendation(getRoomProfile().room_id)) {
                is ApiResult.Success -> {
                    _uiState.value = _uiState.value.copy(
                        ownComment = null,
                        effect = RecommendCommentsUiState.RecommendCommentsEffect.IdleEffect
                    )
                }
                is ApiResult.Error -> {
                    _uiState.value = _uiState.value.copy(
                        effect = RecommendCommentsUiState.RecommendCommentsEffect.ErrorEffect(
                            result.toServerException()
                        )
                    )
                }
            }
        }
    }

    /**
     * Throws IllegalStateException when room_profile is absent; inside a launched coroutine, that
     * exception ends up in exceptionHandler.
     */
    fun getRoomProfile(): RoomProfile {
        return savedStateHandle.get<RoomProfile>("room_profile")
            ?: throw IllegalStateException("RoomProfile should be set in arguments")
    }

    /**
     * Replaces the current effect with NoneEffect, whatever the effect was.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(
            effect = RecommendCommentsUiState.RecommendCommentsEffect.NoneEffect
        )
    }

    fun refresh() {
        getRoomKey().trackRoomProfileView()
    }

    private fun getRoomKey(): RoomEventTracker {
        return lazyRoomKey
    }

    /**
     * A missing live_id is passed as 0; for example, room 12 with no live_id gives
     * RoomEventTracker(12, 0).
     */
    private fun buildRoomKey(): RoomEventTracker {
        return RoomEventTracker(
            getRoomProfile().room_id,
            savedStateHandle.get<Int>("live_id") ?: 0
        )
    }

    private fun isRoomFollowed(): Boolean {
        return userHelper.isRoomOwnerOf(getRoomProfile().room_id)
    }

    private fun createPagingSource() =
        ProfileRecommendCommentsPagingSource(getRoomProfile().room_id, dataSource)

    companion object

    private inner class CommentsExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * Stores the failure as an ErrorEffect built with toApiError, overwriting any earlier
         * effect, and then logs it.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            _uiState.value = _uiState.value.copy(
                effect = RecommendCommentsUiState.RecommendCommentsEffect.ErrorEffect(
                    exception.toApiError()
                )
            )
            exception.logError()
        }
    }

    /**
     * Wraps the pager flow so that every emitted PagingData passes through the filtering
     * collector.
     */
    private inner class CommentsFlow(
        private val flow: Flow<PagingData<RecommendComment>>
    ) : Flow<PagingData<RecommendComment>> {
        override suspend fun collect(collector: FlowCollector<PagingData<RecommendComment>>) =
            flow.collect(CommentsFlowCollector(collector))

        // Leaves the logged-in user's own comment out of the paged list
        private inner class CommentsFlowCollector(
            private val collector: FlowCollector<PagingData<RecommendComment>>
        ) : FlowCollector<PagingData<RecommendComment>> {
            // The login id is read at each emit, so after a login change the next PagingData is
            // filtered against the new user. For example, with login id 7, items whose userId is
            // "7" are dropped.
            override suspend fun emit(value: PagingData<RecommendComment>) =
                collector.emit(
                    value.filter { it.user.userId.toInt() != userHelper.getLoginUserIdAsInt() }
                )
        }
    }
}
