/*
 * Implements LiveRoomApi by running each room-related call on ioDispatcher and wrapping its
 * outcome as an ApiResult through the shared result(mapper) helper. Every method follows the same
 * path: switch to the I/O dispatcher, hand this instance plus the call's arguments to a dedicated
 * block object or helper function, and return the ApiResult that the wrapper yields. The class
 * holds no mutable state; the three constructor values are shared by every call. fetchRoomUrl is
 * the one method that reshapes the wrapped result before returning it.
 */
package app.remote

import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.AnimationListResponse
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestInfo
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestResponse
import jp.obtarel.showroom.data.source.remote.net.value.CommentResponse
import jp.obtarel.showroom.data.source.remote.net.value.EventAwardResponse
import jp.obtarel.showroom.data.source.remote.net.value.FollowRequestParam
import jp.obtarel.showroom.data.source.remote.net.value.FollowResultResponse
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.NextLive
import jp.obtarel.showroom.data.source.remote.net.value.PostedRecommendComment
import jp.obtarel.showroom.data.source.remote.net.value.PushSendStatusResponse
import jp.obtarel.showroom.data.source.remote.net.value.RecommendCommentsResponse
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComment
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComments
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrlList
import jp.obtarel.showroom.data.source.remote.net.value.VotingResult
import app.api.LiveRoomApi
import app.net.ShowroomApi
import app.util3.result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * srApi is the one public property, and the helpers below receive this whole instance rather than
 * srApi alone.
 */
class RoomNetworkDataSource(
    val srApi: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher
) : LiveRoomApi {
    override suspend fun fetchLiveInfo(id: Int): ApiResult<LiveInfo> =
        withContext(ioDispatcher) {
            // result takes the mapper and a lambda, and returns an ApiResult typed by the lambda's
            // value, here LiveInfo.
            result(mapper) {
                // Block-style calls build an object from this instance and the arguments, then
                // invoke it with (). Other methods call a helper function directly instead.
                GetLiveInfoBlock(this@RoomNetworkDataSource, id)()
            }
        }

    override suspend fun fetchRoomProfile(roomId: Int): ApiResult<RoomProfile> =
        withContext(ioDispatcher) {
            result(mapper) { fetchRoomProfileContinuation(this@RoomNetworkDataSource, roomId) }
        }

    /**
     * The request list is passed on as given, and the response comes back as one list of
     * BatchRequestResponse.
     */
    override suspend fun fetchBatchRequests(requests: ArrayList<BatchRequestInfo>): ApiResult<ArrayList<BatchRequestResponse>> =
        withContext(ioDispatcher) {
            result(mapper) { batchRequestContinuation(this@RoomNetworkDataSource, requests) }
        }

    override suspend fun fetchNextLive(roomId: Int): ApiResult<NextLive> =
        withContext(ioDispatcher) {
            result(mapper) { GetNextLiveBlock(this@RoomNetworkDataSource, roomId)() }
        }

    override suspend fun fetchStreamingUrls(roomId: Int): ApiResult<StreamingUrlList> =
        withContext(ioDispatcher) {
            result(mapper) { fetchStreamingUrlListContinuation(this@RoomNetworkDataSource, roomId) }
        }

    override suspend fun postComment(
        roomId: Int,
        comment: String,
        type: Int
    ): ApiResult<CommentResponse> =
        withContext(ioDispatcher) {
            // comment and type reach the block unchanged. postRecommendedComment below takes the
            // same type parameter.
            result(mapper) { PostLiveCommentBlock(this@RoomNetworkDataSource, roomId, comment, type)() }
        }

    override suspend fun fetchVotingResult(roomId: Int): ApiResult<VotingResult> =
        withContext(ioDispatcher) {
            result(mapper) { GetVotingResultBlock(this@RoomNetworkDataSource, roomId)() }
        }

    override suspend fun fetchPostedRecommendComment(roomId: Int): ApiResult<PostedRecommendComment> =
        withContext(ioDispatcher) {
            result(mapper) { fetchRecommendCommentStatusContinuation(this@RoomNetworkDataSource, roomId) }
        }

    override suspend fun fetchRecommendedComments(roomId: Int): ApiResult<RecommendedLiveComments> =
        withContext(ioDispatcher) {
            result(mapper) { fetchRecommendedLiveCommentsContinuation(this@RoomNetworkDataSource, roomId) }
        }

    override suspend fun closeRoom(roomId: Int): ApiResult<Unit> =
        withContext(ioDispatcher) {
            // Closing the room is delegated to GreetingBlock. The Unit result reports only success
            // or an error.
            result(mapper) { GreetingBlock(this@RoomNetworkDataSource, roomId)() }
        }

    override suspend fun fetchRoomUrl(roomId: Int): ApiResult<String> =
        withContext(ioDispatcher) {
            // The inner call is wrapped like every other method, then rebuilt as
            // ApiResult<String>. Because this when is used as an expression it must be exhaustive,
            // so its two branches cover every ApiResult the wrapper can return.
            when (val res =
                result(mapper) { fetchPreviewHlsUrlContinuation(this@RoomNetworkDataSource, roomId) }) {
                is ApiResult.Success -> {
                    // orEmpty turns a null hlsUrl into an empty string. A successful call with no
                    // URL therefore still yields Success, not Error, and callers must check for an
                    // empty value themselves.
                    ApiResult.Success(res.data.hlsUrl.orEmpty())
                }
                is ApiResult.Error -> {
                    // Only message is copied into the new Error.
                    ApiResult.Error(res.message)
                }
            }

        }

    /**
     * next may be null and is forwarded to srApi unchanged.
     */
    override suspend fun fetchProfileRecommendComments(roomId: Int, page: Int, next: Int?): ApiResult<RecommendCommentsResponse> =
        withContext(ioDispatcher) {
            result(mapper) { fetchProfileRecommendCommentsContinuation(this@RoomNetworkDataSource, roomId, page, next) }
        }

    override suspend fun fetchAnimationList(roomId: Int): ApiResult<AnimationListResponse> = withContext(ioDispatcher) {
        result(mapper) { fetchAnimationListContinuation(this@RoomNetworkDataSource, roomId) }
    }

    override suspend fun fetchShowGrade(roomId: Int): ApiResult<ShowGrade> = withContext(ioDispatcher) {
        result(mapper) { fetchShowGradeContinuation(this@RoomNetworkDataSource, roomId) }
    }

    override suspend fun followRoom(roomId: Int, followRequest: FollowRequestParam): ApiResult<FollowResultResponse> =
        withContext(ioDispatcher) {
            // followRequest is passed whole to the helper. This method reads none of its fields.
            result(mapper) { followContinuation(this@RoomNetworkDataSource, roomId, followRequest) }
        }

    /**
     * Passes the result of srApi.deleteRecommendComment straight through as ApiResult<Unit>.
     */
    override suspend fun clearRecommendation(roomId: Int): ApiResult<Unit> =
        withContext(ioDispatcher) {
            // Like closeRoom and postUserComment, this returns ApiResult<Unit>, so a success
            // carries no payload.
            result(mapper) { deleteRecommendCommentContinuation(this@RoomNetworkDataSource, roomId) }

        }

    override suspend fun postUserComment(roomId: Int, commentId: Int, text: String): ApiResult<Unit> =
        withContext(ioDispatcher) {
            // roomId, commentId and text go to the block in that order. The Unit result reports
            // only whether the post succeeded or failed.
            result(mapper) { PostRecommendCommentBlock(this@RoomNetworkDataSource, roomId, commentId, text)() }
        }

    override suspend fun postRecommendedComment(
        roomId: Int,
        comment: RecommendedLiveComment,
        type: Int
    ): ApiResult<CommentResponse> = withContext(ioDispatcher) {
        // This takes a whole RecommendedLiveComment rather than raw text, yet returns the same
        // CommentResponse type as postComment.
        result(mapper) { PostRecommendedLiveCommentBlock(this@RoomNetworkDataSource, roomId, comment, type)() }
    }

    override suspend fun fetchPushSendStatus(
        roomId: Int,
        status: String
    ): ApiResult<PushSendStatusResponse> = withContext(ioDispatcher) {
        // The status string goes unchanged to UpdatePushSendStatusBlock, and its result is
        // returned as PushSendStatusResponse.
        result(mapper) { UpdatePushSendStatusBlock(this@RoomNetworkDataSource, roomId, status)() }
    }

    override suspend fun fetchLiveCurrentUser(
        roomId: Int
    ): ApiResult<LiveCurrentUser> = withContext(ioDispatcher) {
        // Apart from this instance, roomId is the only input the helper receives.
        result(mapper) { getCurrentUserContinuation(this@RoomNetworkDataSource, roomId) }
    }

    override suspend fun fetchEventAward(
        roomId: Int,
        page: Int
    ): ApiResult<EventAwardResponse> = withContext(ioDispatcher) {
        // This method checks no range for page, so any rule for it lies in
        // fetchEventAwardsContinuation.
        result(mapper) { fetchEventAwardsContinuation(this@RoomNetworkDataSource, roomId, page) }
    }
}
