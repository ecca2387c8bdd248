/*
 * Sends live comments through LiveRoomApi, broadcasts each accepted CommentResponse on
 * commentStream, and clears missions via MissionRepository when the response reports an
 * achievement. The recommended-comment path throws on API errors and also records the live ID in
 * LiveRoomPref. The free-text path hands the ApiResult back to the caller.
 */
package app.repository

import app.api.LiveRoomApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.CommentResponse
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComment
import jp.obtarel.showroom.data.source.remote.net.value.hasAchievement
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.pref.LiveRoomPref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext

class LiveCommentRepositoryImpl(
    private val roomDataSource: LiveRoomApi,
    private val missionRepository: MissionRepository,
    private val liveRoomPref: LiveRoomPref,
    private val ioDispatcher: CoroutineDispatcher
) : LiveCommentRepository {
    /**
     * There is no replay or buffer, so emit suspends until current collectors take the value, and
     * a response sent while nothing collects is dropped.
     */
    private val commentEvents = MutableSharedFlow<CommentResponse>()
    override val commentStream: SharedFlow<CommentResponse> = commentEvents

    override suspend fun sendRecommendedComment(
        liveId: Int,
        recommendedLiveComment: RecommendedLiveComment,
        isVideoDelayed: Boolean,
    ): CommentResponse {
        val response =
            when (val result = roomDataSource.postRecommendedComment(liveId, recommendedLiveComment, if (isVideoDelayed) 1 else 0)) {
                is ApiResult.Success -> result.data
                is ApiResult.Error ->
                    throw result.toServerException()
            }
        commentEvents.emit(response)
        // This runs after the emit, so collectors receive the response before the live ID is
        // written as used.
        clearComments(liveId)
        if (response.missionAchievementInfo.hasAchievement()) {
            missionRepository.clearMissions()
        }
        return response
    }

    override suspend fun clearComments(liveId: Int) {
        withContext(ioDispatcher) {
            liveRoomPref.updateUsedRecommendedCommentLiveId(liveId)
        }
    }

    override suspend fun postComment(
        liveId: Int,
        comment: String,
        isVideoDelayed: Boolean,
    ): ApiResult<CommentResponse> {
        // Errors are returned, not thrown, and they skip both the emit and the mission clear.
        val response = roomDataSource.postComment(liveId, comment, if (isVideoDelayed) 1 else 0)
        if (response is ApiResult.Success) {
            commentEvents.emit(response.data)
            if (response.data.missionAchievementInfo.hasAchievement()) {
                missionRepository.clearMissions()
            }
        }
        return response
    }
}
