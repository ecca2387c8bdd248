/*
 * Declares suspending calls for a live room: batch requests, comment posting, recommended
 * comments, room profile and next live, follows, voting, streaming URLs and grade. Each call
 * returns an ApiResult wrapper. Calls that only change state, such as closeRoom,
 * clearRecommendation and postUserComment, return ApiResult<Unit>. Most calls are keyed by roomId,
 * while the two comment posts are keyed by liveId.
 */
package app.api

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

/** Live room / batch-request APIs. Returns raw [ApiResult]. */
interface LiveRoomApi {
    /**
     * Takes and returns ArrayList rather than List, so callers build a mutable list of
     * BatchRequestInfo and receive BatchRequestResponse entries.
     */
    suspend fun fetchBatchRequests(
        requests: ArrayList<BatchRequestInfo>,
    ): ApiResult<ArrayList<BatchRequestResponse>>

    suspend fun closeRoom(roomId: Int): ApiResult<Unit>

    /**
     * isVideoDelayed is an Int, not a Boolean, and has the same type in postRecommendedComment.
     */
    suspend fun postComment(
        liveId: Int,
        comment: String,
        isVideoDelayed: Int,
    ): ApiResult<CommentResponse>

    suspend fun fetchRecommendedComments(roomId: Int): ApiResult<RecommendedLiveComments>

    /**
     * Sends a RecommendedLiveComment object rather than free text, the element type of
     * RecommendedLiveComments from fetchRecommendedComments.
     */
    suspend fun postRecommendedComment(
        liveId: Int,
        recommendedLiveComment: RecommendedLiveComment,
        isVideoDelayed: Int,
    ): ApiResult<CommentResponse>

    /**
     * Returns the room URL as a plain String rather than a wrapper type.
     */
    suspend fun fetchRoomUrl(roomId: Int): ApiResult<String>

    /**
     * status is passed as an unconstrained String.
     */
    suspend fun fetchPushSendStatus(roomId: Int, status: String): ApiResult<PushSendStatusResponse>

    suspend fun fetchRoomProfile(roomId: Int): ApiResult<RoomProfile>

    suspend fun fetchNextLive(roomId: Int): ApiResult<NextLive>

    /**
     * next defaults to null, so a call with only roomId and page is valid; page itself is
     * required.
     */
    suspend fun fetchProfileRecommendComments(
        roomId: Int,
        page: Int,
        next: Int? = null,
    ): ApiResult<RecommendCommentsResponse>

    suspend fun fetchAnimationList(roomId: Int): ApiResult<AnimationListResponse>

    /**
     * page is required here, with no default.
     */
    suspend fun fetchEventAward(
        roomId: Int,
        page: Int,
    ): ApiResult<EventAwardResponse>

    suspend fun fetchLiveCurrentUser(roomId: Int): ApiResult<LiveCurrentUser>

    suspend fun fetchVotingResult(roomId: Int): ApiResult<VotingResult>

    suspend fun fetchPostedRecommendComment(roomId: Int): ApiResult<PostedRecommendComment>

    suspend fun clearRecommendation(roomId: Int): ApiResult<Unit>

    /**
     * Follow options travel in a FollowRequestParam object, and the result is a
     * FollowResultResponse.
     */
    suspend fun followRoom(roomId: Int, followRequestParam: FollowRequestParam): ApiResult<FollowResultResponse>

    /**
     * Unlike postComment, this is keyed by roomId and userId rather than liveId and returns no
     * body.
     */
    suspend fun postUserComment(roomId: Int, userId: Int, comment: String): ApiResult<Unit>

    suspend fun fetchLiveInfo(roomId: Int): ApiResult<LiveInfo>

    /**
     * Returns a StreamingUrlList for the room, keyed by roomId like the other room lookups.
     */
    suspend fun fetchStreamingUrls(roomId: Int): ApiResult<StreamingUrlList>

    suspend fun fetchShowGrade(roomId: Int): ApiResult<ShowGrade>
}
