/*
 * Declares the app's HTTP endpoints as Retrofit annotations, which a Retrofit instance turns into
 * a working client; each method fixes one path, one HTTP method and one result model. Arguments
 * reach the server in one of five ways: form fields under @FormUrlEncoded, URL queries, path
 * placeholders, a @Body object written by the configured converter, or prebuilt multipart parts.
 * Suspend methods return a Response that the caller checks with isSuccessful before reading
 * body(). The other methods return an unstarted Call that does nothing until it is executed or
 * enqueued. Several paths appear more than once with different parameters, result types or calling
 * styles, so a change to one server endpoint can touch several methods here.
 */
package app.net

import battle.invite.BattleSuppressionStatus
import battle.invite.CollaborationBattleInviteResponse
import battle.invite.FendanoBattleStatus
import jp.obtarel.showroom.data.source.remote.net.value.Account
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecLevel
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUsers
import jp.obtarel.showroom.data.source.remote.net.value.AdRewardGacha
import jp.obtarel.showroom.data.source.remote.net.value.AgeVerificationResponse
import jp.obtarel.showroom.data.source.remote.net.value.AnimationListResponse
import jp.obtarel.showroom.data.source.remote.net.value.ApiResponse
import jp.obtarel.showroom.data.source.remote.net.value.AvatarServerSettings
import jp.obtarel.showroom.data.source.remote.net.value.BadReportResponse
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestInfo
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestResponse
import jp.obtarel.showroom.data.source.remote.net.value.BirthdayStatusResponse
import jp.obtarel.showroom.data.source.remote.net.value.WelriVel
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastModeResponse
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStartDialogResponse
import jp.obtarel.showroom.data.source.remote.net.value.BulkGiftingFreeResponse
import jp.obtarel.showroom.data.source.remote.net.value.CommentResponse
import jp.obtarel.showroom.data.source.remote.net.value.DummyParam
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.EventAndSupport
import jp.obtarel.showroom.data.source.remote.net.value.EventAwardResponse
import jp.obtarel.showroom.data.source.remote.net.value.ZenneLioRanking
import jp.obtarel.showroom.data.source.remote.net.value.BraleVo
import jp.obtarel.showroom.data.source.remote.net.value.EventResult
import jp.obtarel.showroom.data.source.remote.net.value.ExternalEc
import jp.obtarel.showroom.data.source.remote.net.value.FacebookLoginResponse
import jp.obtarel.showroom.data.source.remote.net.value.SeltaNixMessageDeletedResponse
import jp.obtarel.showroom.data.source.remote.net.value.FollowResultResponse
import jp.obtarel.showroom.data.source.remote.net.value.GenreBannersResponse
import jp.obtarel.showroom.data.source.remote.net.value.GenreUpcoming
import jp.obtarel.showroom.data.source.remote.net.value.GiftingResponse
import jp.obtarel.showroom.data.source.remote.net.value.GiftingRoute
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentsResponse
import jp.obtarel.showroom.data.source.remote.net.value.HomeTabsResponse
import jp.obtarel.showroom.data.source.remote.net.value.ItemCategories
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeHistoryResultResponse
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeKeywordSearchResponse
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.LiveReportCategoryList
import jp.obtarel.showroom.data.source.remote.net.value.LiveResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveStartResponse
import jp.obtarel.showroom.data.source.remote.net.value.LiveTagResponse
import jp.obtarel.showroom.data.source.remote.net.value.LiveTagSearchResponse
import jp.obtarel.showroom.data.source.remote.net.value.LantaVia
import jp.obtarel.showroom.data.source.remote.net.value.LoginResponse
import jp.obtarel.showroom.data.source.remote.net.value.MedalResponse
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenres
import jp.obtarel.showroom.data.source.remote.net.value.MissionReceive
import jp.obtarel.showroom.data.source.remote.net.value.MonthlyBillingStatusResponse
import jp.obtarel.showroom.data.source.remote.net.value.MusicHistory
import jp.obtarel.showroom.data.source.remote.net.value.MusicRanking
import jp.obtarel.showroom.data.source.remote.net.value.NavigatorListResponse
import jp.obtarel.showroom.data.source.remote.net.value.NextLive
import jp.obtarel.showroom.data.source.remote.net.value.NoticePopupResponse
import jp.obtarel.showroom.data.source.remote.net.value.OriginEndpoint
import jp.obtarel.showroom.data.source.remote.net.value.OriginalKeyResponse
import jp.obtarel.showroom.data.source.remote.net.value.PastEventList
import jp.obtarel.showroom.data.source.remote.net.value.PaymentPrepareBeforePurchaseResponse
import jp.obtarel.showroom.data.source.remote.net.value.PostTalkResponse
import jp.obtarel.showroom.data.source.remote.net.value.PostedRecommendComment
import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryEventResponse
import jp.obtarel.showroom.data.source.remote.net.value.PreviewStreamingUrlResponse
import jp.obtarel.showroom.data.source.remote.net.value.ProcessReceiptResponse
import jp.obtarel.showroom.data.source.remote.net.value.PurchaseLog
import jp.obtarel.showroom.data.source.remote.net.value.PushSendStatusResponse
import jp.obtarel.showroom.data.source.remote.net.value.RadioImagePresetsResponse
import jp.obtarel.showroom.data.source.remote.net.value.RadioImageSetPresetResponse
import jp.obtarel.showroom.data.source.remote.net.value.RadioImageUploadResponse
import jp.obtarel.showroom.data.source.remote.net.value.RankResult
import jp.obtarel.showroom.data.source.remote.net.value.RecommendCommentsResponse
import jp.obtarel.showroom.data.source.remote.net.value.RecommendEvent
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComments
import jp.obtarel.showroom.data.source.remote.net.value.RegionsResponse
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse
import jp.obtarel.showroom.data.source.remote.net.value.RewardResponse
import jp.obtarel.showroom.data.source.remote.net.value.RoomData
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulationRequest
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulationStatus
import jp.obtarel.showroom.data.source.remote.net.value.ServiceSettings
import jp.obtarel.showroom.data.source.remote.net.value.ShopItems
import jp.obtarel.showroom.data.source.remote.net.value.ShowGold
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.data.source.remote.net.value.SideNavi
import jp.obtarel.showroom.data.source.remote.net.value.SongList
import jp.obtarel.showroom.data.source.remote.net.value.StoryResponse
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrlList
import jp.obtarel.showroom.data.source.remote.net.value.VelbeFen
import jp.obtarel.showroom.data.source.remote.net.value.TalkData
import jp.obtarel.showroom.data.source.remote.net.value.Talks
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackAppearanceStatus
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackPurchaseStatus
import jp.obtarel.showroom.data.source.remote.net.value.TwitterLoginResponse
import jp.obtarel.showroom.data.source.remote.net.value.UserDetailUpdateResponse
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile
import jp.obtarel.showroom.data.source.remote.net.value.ViewerPresenceHeartbeatRequest
import jp.obtarel.showroom.data.source.remote.net.value.ViewerPresenceHeartbeatResponse
import jp.obtarel.showroom.data.source.remote.net.value.VotingResult
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleInfo
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleUserRanking
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationGuest
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationHistoryRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationReceivedRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoomInfo
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchRoom

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import okhttp3.MultipartBody

/**
 * Retrofit service for the app's web API.
 */
interface ShowroomApi {

    // ── account & user: login, settings, reports, medals, rewards, missions ──

    @GET("/api/account/")
    suspend fun fetchAccount(): Response<Account>

    /**
     * Like fetchAccount above, this suspend call returns the Response whatever the HTTP status,
     * and body() is null on a non-2xx code, so callers check isSuccessful first.
     */
    @GET("/api/service_settings/")
    suspend fun fetchServiceSettings(): Response<ServiceSettings>

    @FormUrlEncoded
    @POST("/api/user/update_gift_use_flg")
    fun updateGiftUseFlag(
        @Field("type") type: Int,
        @Field("flg") flag: Int,
    ): Call<ResultResponse>

    /**
     * CharSequence arguments are turned into text before form encoding, so a StringBuilder or an
     * editable text value can be passed straight in.
     */
    @FormUrlEncoded
    @POST("/api/user/detail/update")
    suspend fun updateUserDetail(
        @Field("csrf_token") csrfToken: CharSequence,
        @Field("name") name: CharSequence,
    ): Response<UserDetailUpdateResponse>

    /**
     * All four credentials are non-null form fields sent in declaration order, so the caller must
     * have a captcha word and a CSRF token in hand before calling.
     */
    @FormUrlEncoded
    @POST("/user/login")
    suspend fun loginUser(
        @Field("account_id") accountId: CharSequence,
        @Field("password") password: CharSequence,
        @Field("captcha_word") captchaWord: CharSequence,
        @Field("csrf_token") csrfToken: CharSequence,
    ): Response<LoginResponse>

    /**
     * A POST with no declared body, so Retrofit sends an empty request body, because POST requires
     * one.
     */
    @POST("/user/logout_api")
    suspend fun logoutUser(): Response<ResultResponse>

    /**
     * Shares the LoginResponse result type with loginUser and signUpUser.
     */
    @FormUrlEncoded
    @POST("/user/forget_mail_send")
    suspend fun sendForgetMail(
        @Field("mail_address") mailAddress: CharSequence,
        @Field("csrf_token") csrfToken: CharSequence,
    ): Response<LoginResponse>

    /**
     * Call<Void> discards any response body, so only the status code tells the caller whether the
     * request succeeded. Int fields are written with their plain decimal value, so a month of 1
     * goes out as 1, not 01.
     */
    @FormUrlEncoded
    @POST("/api/user/register_birthday")
    fun registerBirthday(
        @Field("year") year: Int,
        @Field("month") month: Int,
        @Field("day") day: Int,
    ): Call<Void>

    /**
     * All six fields are non-null, so every one of them is in each request. is_blocked_post takes
     * an Int rather than a Boolean, so the caller supplies the numeric value.
     */
    @FormUrlEncoded
    @POST("/api/bad_report/user_report")
    fun postUserBadReport(
        @Field("room_id") roomId: Int,
        @Field("user_id") userId: Int,
        @Field("category_id") categoryId: Int,
        @Field("place_id") placeId: Int,
        @Field("comment") comment: String,
        @Field("is_blocked_post") isBlockedPost: Int,
    ): Call<ApiResponse>

    /**
     * Sends the same room_id and user_id pair as postUserBadReport, with a numeric status in place
     * of the report details.
     */
    @FormUrlEncoded
    @POST("/api/bad_report/block_post")
    fun blockPostReport(
        @Field("room_id") roomId: Int,
        @Field("user_id") userId: Int,
        @Field("status") status: Int,
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("/api/bad_report/live_report")
    suspend fun postLiveBadReport(
        @Field("live_id") liveId: Int?,
        @Field("room_id") roomId: Int?,
        @Field("category_id") categoryId: Int,
        @Field("comment") comment: String,
    ): Response<ResultResponse>

    @GET("/api/bad_report/live_bad_report_category_list")
    suspend fun fetchLiveReportCategories(): Response<LiveReportCategoryList>

    /**
     * Response<Unit> makes Retrofit skip the response body, so success is read from the status
     * code alone.
     */
    @FormUrlEncoded
    @POST("/api/active_fan/fan_name")
    suspend fun updateFanName(
        @Field("room_id") roomId: Int,
        @Field("fan_name") fanName: String,
    ): Response<Unit>

    /**
     * Both ids are required queries and are appended in parameter order: fetchUserProfile(5, 9)
     * requests /api/user/profile?user_id=5&room_id=9.
     */
    @GET("/api/user/profile")
    suspend fun fetchUserProfile(
        @Query("user_id") userId: Int,
        @Query("room_id") roomId: Int,
    ): Response<UserProfile>

    /**
     * Parses into the same MedalResponse as fetchRoomMedals; the two calls differ only in path and
     * in which id they send.
     */
    @GET("/api/user/medals")
    suspend fun fetchUserMedals(
        @Query("user_id") userId: Int,
    ): Response<MedalResponse>

    @GET("/api/room/medals")
    suspend fun fetchRoomMedals(
        @Query("room_id") roomId: Int,
    ): Response<MedalResponse>

    /**
     * purchaseAmount is a Long, so amounts above Int.MAX_VALUE still go into the query unchanged
     * as decimal text.
     */
    @GET("/api/user/monthly_billing_status")
    suspend fun fetchMonthlyBillingStatus(
        @Query("purchase_amount") purchaseAmount: Long,
    ): Response<MonthlyBillingStatusResponse>

    @FormUrlEncoded
    @POST("/api/payment/prepare_before_purchase")
    suspend fun prepareBeforePurchase(
        @Field("product_id") productId: String,
    ): Response<PaymentPrepareBeforePurchaseResponse>

    @GET("/api/reward")
    suspend fun fetchReward(): Response<RewardResponse>

    @GET("/api/ad_reward/gacha")
    suspend fun fetchAdRewardGacha(): Response<AdRewardGacha>

    /**
     * A POST with no parameters and a Unit result: the request body is empty and the response body
     * is dropped.
     */
    @POST("/api/ad_reward/gacha/reward")
    suspend fun claimGachaReward(): Response<Unit>

    /**
     * room_id is required here, unlike fetchReward and fetchAdRewardGacha, which take no
     * arguments.
     */
    @GET("/api/mission")
    suspend fun fetchMissions(
        @Query("room_id") roomId: Int,
    ): Response<MissionGenres>

    @POST("/api/mission/receive")
    suspend fun receiveMission(
        @Query("mission_id") missionId: Int,
    ): Response<MissionReceive>

    /**
     * Returns a Call that sends nothing until the caller runs it with execute() or enqueue().
     */
    @GET("/api/talk/talks")
    fun fetchTalks(): Call<Talks>

    @GET("api/ec/categories")
    fun fetchEcCategories(): Call<ItemCategories>

    /**
     * Every argument is a nullable query on a POST, and each null is dropped from the URL. For
     * example, updateRequiredInfo(null, null, null, 1, 2) sends only
     * is_legal_representative_agreed=1&gender=2, and none of the birthday fields.
     */
    @POST("/api/users/me/required_info")
    suspend fun updateRequiredInfo(
        @Query("birthday_year") year: Int?,
        @Query("birthday_month") month: Int?,
        @Query("birthday_day") day: Int?,
        @Query("is_legal_representative_agreed") legalAgreed: Int?,
        @Query("gender") gender: Int?,
    ): Response<Unit>

    /**
     * Takes no arguments, and Unit drops the response body, so the caller sees only the status.
     */
    @DELETE(" /api/users/me/web_purchase_info")
    suspend fun deleteWebPurchaseInfo(): Response<Unit>

    // ── room management: room profile, settings, themes, follows, shop items, collaboration ──

    @GET("/api/room/profile")
    suspend fun fetchRoomProfile(
        @Query("room_id") roomId: Int,
    ): Response<RoomProfile>

    /**
     * Uses the same path and fields as followRoomCall. This suspend form parses
     * FollowResultResponse, while followRoomCall returns a Call of ResultResponse, so the choice
     * depends on calling style and on which result fields are needed.
     */
    @FormUrlEncoded
    @POST("/api/room/follow")
    suspend fun followRoom(
        @Field("room_id") roomId: Int,
        @Field("flag") flag: Int,
    ): Response<FollowResultResponse>

    /**
     * A GET whose body is discarded through Unit, so only the status reaches the caller.
     */
    @GET("/api/room/greeting")
    suspend fun fetchRoomGreeting(
        @Query("room_id") roomId: Int,
    ): Response<Unit>

    @GET("/api/room_grade")
    suspend fun fetchRoomGrade(
        @Query("room_id") roomId: Int,
    ): Response<ShowGrade>

    @GET("/api/room/next_live")
    suspend fun fetchNextLive(
        @Query("room_id") roomId: Int,
    ): Response<NextLive>

    @GET("/api/room/broadcast_start_dialog")
    suspend fun fetchBroadcastStartDialog(
        @Query("room_id") roomId: Int,
    ): Response<BroadcastStartDialogResponse>

    /**
     * status is a CharSequence sent as text, so the caller must supply the exact string rather
     * than a number.
     */
    @FormUrlEncoded
    @POST("/api/room/update_push_send_status")
    suspend fun updatePushSendStatus(
        @Field("room_id") roomId: Int,
        @Field("status") status: CharSequence,
    ): Response<PushSendStatusResponse>

    @GET("/api/room/event_and_support")
    suspend fun fetchEventAndSupport(
        @Query("room_id") roomId: Int,
    ): Response<EventAndSupport>

    /**
     * Sends the same request as followRoom, in Call form. The flag goes out as its decimal value,
     * so a flag of 1 becomes flag=1.
     */
    @FormUrlEncoded
    @POST("/api/room/follow")
    fun followRoomCall(
        @Field("room_id") roomId: Int,
        @Field("flag") flag: Int,
    ): Call<ResultResponse>

    /**
     * This POST and removeFavoriteEvent's DELETE share one path and differ only in HTTP method.
     * Both put event_id in the URL query and drop the response body.
     */
    @POST("/api/room/favorite_event")
    suspend fun addFavoriteEvent(
        @Query("event_id") eventId: Int,
    ): Response<Unit>

    /**
     * A Retrofit DELETE carries no body, which is why the id has to travel as a query here.
     */
    @DELETE("/api/room/favorite_event")
    suspend fun removeFavoriteEvent(
        @Query("event_id") eventId: Int,
    ): Response<Unit>

    /**
     * is_entry is an Int, so enterEvent(4, 11, 1) sends room_id=4&event_id=11&is_entry=1.
     */
    @FormUrlEncoded
    @POST("/api/event_entry")
    suspend fun enterEvent(
        @Field("room_id") roomId: Int,
        @Field("event_id") eventId: Int,
        @Field("is_entry") isEntry: Int,
    ): Response<Unit>

    /**
     * Shares its path with deleteEcItem. This POST sends the ids and present_limit as form fields,
     * while deleteEcItem must put its ids in the query because a Retrofit DELETE has no body.
     */
    @FormUrlEncoded
    @POST("/api/ec/room/items")
    fun updateRoomItems(
        @Field("room_id") roomId: Int,
        @Field("item_id") itemId: Int,
        @Field("present_limit") presentLimit: Int,
    ): Call<ResultResponse>

    @DELETE("/api/ec/room/items")
    fun deleteEcItem(
        @Query("room_id") roomId: Int,
        @Query("item_id") itemId: Int,
    ): Call<ResultResponse>

    /**
     * Both values fill path placeholders and are URL-encoded by Retrofit: resetPresentCount("ab",
     * 3) calls /api/ec/room/ab/items/3/present_count_reset.
     */
    @POST("/api/ec/room/{urlKey}/items/{itemId}/present_count_reset")
    fun resetPresentCount(
        @Path("urlKey") urlKey: String,
        @Path("itemId") itemId: Int,
    ): Call<ResultResponse>

    /**
     * Sends only the room and page; fetchShopItemsByCategory adds category_id on the same path and
     * with the same result type.
     */
    @GET("/api/ec/room/items_for_owner")
    fun fetchItemsForOwner(
        @Query("room_id") roomId: Int,
        @Query("page") page: Int,
    ): Call<ShopItems>

    /**
     * category_id is a non-null Int, so it is in every request; an unfiltered listing has to go
     * through fetchItemsForOwner.
     */
    @GET("/api/ec/room/items_for_owner")
    fun fetchShopItemsByCategory(
        @Query("room_id") roomId: Int,
        @Query("page") page: Int,
        @Query("category_id") categoryId: Int,
    ): Call<ShopItems>

    /**
     * Here the room is named by a urlKey path segment, not by the room_id query used by the owner
     * listings above.
     */
    @GET("/api/ec/room/{urlKey}/items")
    fun fetchShopItemsByUrlKey(
        @Path("urlKey") urlKey: String,
    ): Call<ShopItems>

    @GET("api/ec/room/{url_key}/purchase_logs")
    suspend fun fetchPurchaseLogs(
        @Path("url_key") urlKey: String,
    ): Response<PurchaseLog>

    @GET("/api/ec/room/{urlKey}/external_links")
    suspend fun fetchExternalEcLinks(
        @Path("urlKey") urlKey: String,
    ): Response<ExternalEc>

    /**
     * The DELETE, POST and GET below all use /api/room/liver_theme. The delete and the update send
     * no room id, while fetchLantaVia names the room in its query.
     */
    @DELETE("/api/room/liver_theme")
    suspend fun deleteLantaVia(): Response<Unit>

    /**
     * title and detail are both non-null, so both fields go into every request.
     */
    @FormUrlEncoded
    @POST("/api/room/liver_theme")
    suspend fun updateLantaVia(
        @Field("title") title: String,
        @Field("detail") detail: String,
    ): Response<Unit>

    @GET("/api/room/liver_theme")
    suspend fun fetchLantaVia(
        @Query("room_id") roomId: Int,
    ): Response<LantaVia>

    /**
     * The GET, POST and DELETE on /api/room/welcome_comment follow the same pattern as the
     * liver_theme trio: only the GET sends a room id.
     */
    @GET("/api/room/welcome_comment")
    suspend fun fetchTelmeRex(
        @Query("room_id") roomId: Int,
    ): Response<TelmeRex>

    /**
     * is_pinned is sent as an Int, so postTelmeRex("hi", 1) sends comment=hi&is_pinned=1.
     */
    @FormUrlEncoded
    @POST("/api/room/welcome_comment")
    suspend fun postTelmeRex(
        @Field("comment") comment: String,
        @Field("is_pinned") isPinned: Int,
    ): Response<Unit>

    @DELETE("/api/room/welcome_comment")
    suspend fun deleteTelmeRex(): Response<Unit>

    /**
     * Two methods share this path. This one sends only room_id, while
     * fetchLiveRoomRegulationStatus adds a required live_id; both parse RoomRegulationStatus.
     */
    @GET("/api/room/check_room_regulation")
    suspend fun fetchRoomRegulationStatus(
        @Query("room_id") roomId: Int,
    ): Response<RoomRegulationStatus>

    @GET("/api/room/check_room_regulation")
    suspend fun fetchLiveRoomRegulationStatus(
        @Query("room_id") roomId: Int,
        @Query("live_id") liveId: Int,
    ): Response<RoomRegulationStatus>

    @POST("/api/room/upsert_room_regulation")
    suspend fun upsertRoomRegulation(
        @Body request: RoomRegulationRequest,
    ): Response<Unit>

    /**
     * The reply parses straight into a List, so an empty list is a successful result and is
     * different from a failed Response.
     */
    @GET("/api/collaboration_broadcast/recommend_rooms")
    suspend fun fetchRecommendedCollaborationRooms(): Response<List<CollaborationSearchRoom>>

    @GET("/api/collaboration_battle/info")
    suspend fun fetchCollaborationBattleInfo(
        @Query("room_id") roomId: Int,
    ): Response<CollaborationBattleInfo>

    /**
     * Requires both the battle session id and the room id; neither can be left out.
     */
    @GET("/api/collaboration_battle/user_ranking")
    suspend fun fetchCollaborationBattleUserRanking(
        @Query("collaboration_battle_session_id") battleSessionId: Int,
        @Query("room_id") roomId: Int,
    ): Response<CollaborationBattleUserRanking>

    @GET("/api/collaboration_battle/suppression_status")
    suspend fun fetchBattleSuppressionStatus(): Response<BattleSuppressionStatus>

    @GET("/api/collaboration_battle/fendano_battle_status")
    suspend fun fetchFendanoBattleStatus(): Response<FendanoBattleStatus>

    /**
     * Sends three required form fields: inviteCollaborationBattle(8, 300, 1) sends
     * invitee_room_id=8&battle_duration_seconds=300&battle_type=1.
     */
    @FormUrlEncoded
    @POST("/api/collaboration_battle/invite")
    suspend fun inviteCollaborationBattle(
        @Field("invitee_room_id") inviteeRoomId: Int,
        @Field("battle_duration_seconds") battleDurationSeconds: Int,
        @Field("battle_type") battleType: Int,
    ): Response<CollaborationBattleInviteResponse>

    /**
     * Cancels through a DELETE with the invite id in the query. acceptCollaborationBattle and
     * rejectCollaborationBattle send that same id as a form field instead.
     */
    @DELETE("/api/collaboration_battle/invite")
    suspend fun cancelCollaborationBattleInvite(
        @Query("collaboration_battle_invite_id") collaborationBattleInviteId: Int,
    ): Response<Unit>

    /**
     * Accept and reject differ only in path; each sends one form field and ignores the response
     * body.
     */
    @FormUrlEncoded
    @POST("/api/collaboration_battle/accept")
    suspend fun acceptCollaborationBattle(
        @Field("collaboration_battle_invite_id") collaborationBattleInviteId: Int,
    ): Response<Unit>

    @FormUrlEncoded
    @POST("/api/collaboration_battle/reject")
    suspend fun rejectCollaborationBattle(
        @Field("collaboration_battle_invite_id") collaborationBattleInviteId: Int,
    ): Response<Unit>

    /**
     * word is required, while limit and offset are nullable and drop out of the URL when null. For
     * example, ("abc", null, 20) requests invitable_rooms?word=abc&offset=20.
     */
    @GET("/api/collaboration_broadcast/invitable_rooms")
    suspend fun fetchInvitableCollaborationRooms(
        @Query("word") word: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
    ): Response<List<CollaborationSearchRoom>>

    // ── live streaming: gifting, room info, rankings, events, active fans ──

    @GET("/api/live/current_user")
    suspend fun fetchLiveCurrentUser(
        @Query("room_id") roomId: Int,
    ): Response<LiveCurrentUser>

    @POST("/api/viewer_presence/heartbeat")
    suspend fun sendViewerPresenceHeartbeat(
        @Body request: ViewerPresenceHeartbeatRequest,
    ): Response<ViewerPresenceHeartbeatResponse>

    @GET("/api/live/upcoming")
    suspend fun fetchUpcomingLives(
        @Query("genre_id") genreId: Int,
    ): Response<GenreUpcoming>

    @GET("/api/live/live_info")
    suspend fun fetchLiveInfo(
        @Query("room_id") roomId: Int,
    ): Response<LiveInfo>

    /**
     * sendFreeGifting and sendGiftingPointUse take the same five fields and parse the same
     * GiftingResponse; only the path differs. route is a GiftingRoute object, which Retrofit turns
     * into text with a registered string converter or, if none exists, with toString().
     */
    @FormUrlEncoded
    @POST("/api/live/gifting_free")
    fun sendFreeGifting(
        @Field("gift_id") giftId: Int,
        @Field("live_id") liveId: Int,
        @Field("num") num: Int,
        @Field("is_delay") isDelay: Int,
        @Field("route") route: GiftingRoute,
    ): Call<GiftingResponse>

    @FormUrlEncoded
    @POST("/api/live/gifting_point_use")
    fun sendGiftingPointUse(
        @Field("gift_id") giftId: Int,
        @Field("live_id") liveId: Int,
        @Field("num") num: Int,
        @Field("is_delay") isDelay: Int,
        @Field("route") route: GiftingRoute,
    ): Call<GiftingResponse>

    /**
     * The bulk variant sends only the live and the route, with no gift id and no count.
     */
    @FormUrlEncoded
    @POST("/api/live/bulk_gifting_free")
    fun sendBulkFreeGifting(
        @Field("live_id") liveId: Int,
        @Field("route") route: GiftingRoute,
    ): Call<BulkGiftingFreeResponse>

    @GET("/api/event/contribution_ranking")
    suspend fun fetchContributionRanking(
        @Query("room_id") roomId: Int,
        @Query("event_id") eventId: Int,
    ): Response<ZenneLioRanking>

    /**
     * is_age_regulation is an Int flag, so the caller passes a numeric value rather than a
     * Boolean.
     */
    @GET("/api/show_rank/live_result")
    suspend fun fetchShowRankLiveResult(
        @Query("live_id") liveId: Int,
        @Query("is_age_regulation") isAgeRegulation: Int,
    ): Response<LiveResult>

    @GET("/api/show_rank/event_result")
    suspend fun fetchShowRankEventResult(
        @Query("event_id") eventId: Int,
    ): Response<EventResult>

    @GET("/api/show_rank/monthly_report")
    suspend fun fetchMonthlyShowRankReport(): Response<RankResult>

    /**
     * fetchPreviewStreamingUrl calls the same path with the same queries but parses into
     * PreviewStreamingUrlResponse, so one server reply is read into whichever model the caller
     * chose.
     */
    @GET("/api/live/streaming_url")
    suspend fun fetchLiveStreamingUrl(
        @Query("room_id") roomId: Int,
        @Query("abr_available") abrAvailable: Int,
    ): Response<StreamingUrlList>

    @GET("/api/live/streaming_url")
    suspend fun fetchPreviewStreamingUrl(
        @Query("room_id") roomId: Int,
        @Query("abr_available") abrAvailable: Int,
    ): Response<PreviewStreamingUrlResponse>

    @GET("/api/support/support_users")
    suspend fun fetchVelbeFen(
        @Query("room_id") roomId: Int,
        @Query("support_id") supportId: Int,
    ): Response<VelbeFen>

    /**
     * Only room_id is required; ym, limit and offset drop out when null. For example,
     * fetchJallaTecUsers(3, null, 10, null) requests ?room_id=3&limit=10.
     */
    @GET("/api/active_fan/users")
    suspend fun fetchJallaTecUsers(
        @Query("room_id") roomId: Int,
        @Query("ym") ym: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
    ): Response<JallaTecUsers>

    /**
     * ym is nullable here as well and is left out of the URL when null, as it is in
     * fetchJallaTecRoom.
     */
    @GET("/api/active_fan/user")
    suspend fun fetchJallaTecUser(
        @Query("user_id") userId: Int,
        @Query("room_id") roomId: Int,
        @Query("ym") ym: Int?,
    ): Response<JallaTecUser>

    @GET("/api/active_fan/room")
    suspend fun fetchJallaTecRoom(
        @Query("room_id") roomId: Int,
        @Query("ym") ym: Int?,
    ): Response<JallaTecRoom>

    /**
     * Same parameters as fetchJallaTecNextLevelBonus, and both parse into JallaTecLevel; only
     * the path differs.
     */
    @GET("/api/active_fan/next_level")
    suspend fun fetchJallaTecNextLevel(
        @Query("user_id") userId: Int,
        @Query("room_id") roomId: Int,
        @Query("ym") ym: Int?,
    ): Response<JallaTecLevel>

    @GET("/api/active_fan/next_level/bonus")
    suspend fun fetchJallaTecNextLevelBonus(
        @Query("user_id") userId: Int,
        @Query("room_id") roomId: Int,
        @Query("ym") ym: Int?,
    ): Response<JallaTecLevel>

    /**
     * room_id fills the path and is not a query. sort is required, while page and count are
     * optional, so (5, "x", 2, null) requests /api/rooms/5/past_events?sort=x&page=2.
     */
    @GET("/api/rooms/{room_id}/past_events")
    suspend fun fetchRoomPastEvents(
        @Path("room_id") roomId: Int,
        @Query("sort") sort: String,
        @Query("page") page: Int?,
        @Query("count") count: Int?,
    ): Response<PastEventList>

    /**
     * Both ids are path segments: (10, 20) becomes /api/rooms/10/past_events/20.
     */
    @GET("/api/rooms/{room_id}/past_events/{event_id}")
    suspend fun fetchPastEvent(
        @Path("room_id") roomId: Int,
        @Path("event_id") eventId: Int,
    ): Response<Event>

    @GET("/api/rooms/{room_id}/all_ranking")
    suspend fun fetchAllRankingEvents(
        @Path("room_id") roomId: Int,
    ): Response<PreliminaryEventResponse>

    /**
     * page is a required query, while the room id stays in the path.
     */
    @GET("/api/rooms/{room_id}/trophies")
    suspend fun fetchRoomTrophies(
        @Path("room_id") roomId: Int,
        @Query("page") page: Int,
    ): Response<EventAwardResponse>

    @GET("/api/regions")
    suspend fun fetchRegions(): Response<RegionsResponse>

    /**
     * Parses a bare List<ShowGold>, so the reply is expected to be an array rather than a wrapping
     * object.
     */
    @GET("/api/iab_products")
    suspend fun fetchIabProducts(): Response<List<ShowGold>>

    @GET("/api/time_limited_pack/popup")
    suspend fun fetchTimeLimitedPackPopup(): Response<TimeLimitedPackAppearanceStatus>

    @GET("/api/time_limited_pack/purchase_status")
    suspend fun fetchTimeLimitedPackPurchaseStatus(): Response<TimeLimitedPackPurchaseStatus>

    /**
     * event_id goes in the path and room_id in the query. A null blockDivisionId leaves
     * event_block_division_id out entirely.
     */
    @GET("/api/events/{event_id}/ranking")
    suspend fun fetchBraleVo(
        @Path("event_id") eventId: Int,
        @Query("room_id") roomId: Int,
        @Query("event_block_division_id") blockDivisionId: Int?,
    ): Response<BraleVo>

    @GET("/api/live/enquete_result")
    suspend fun fetchLiveEnqueteResult(
        @Query("room_id") roomId: Int,
    ): Response<VotingResult>

    @GET("/api/genre_banners")
    suspend fun fetchGenreBanners(
        @Query("genre_id") genreId: Int,
    ): Response<GenreBannersResponse>

    // ── broadcast/encoder: live start/end, broadcast mode, enquetes, telops ──

    @FormUrlEncoded
    @POST("/api/encoder/live_start")
    suspend fun startEncoderLive(
        @Field("restart_live") restartLive: Boolean,
        @Field("broadcast_style") broadcastStyle: Int?,
        @Field("is_radio") isRadio: Int,
        @FieldMap liveTags: Map<String, String>,
    ): Response<LiveStartResponse>

    /**
     * Adds live_type and price in front of the fields startEncoderLive sends to the same path.
     * restart_live is written as true or false, a null broadcast_style is omitted, and each
     * liveTags entry becomes its own field after the named ones; a null key or value in that map
     * makes Retrofit throw. For example, (2, 100, false, null, 0, emptyMap()) sends
     * live_type=2&price=100&restart_live=false&is_radio=0.
     */
    @FormUrlEncoded
    @POST("/api/encoder/live_start")
    suspend fun startEncoderLiveWithType(
        @Field("live_type") liveType: Int,
        @Field("price") price: Int,
        @Field("restart_live") restartLive: Boolean,
        @Field("broadcast_style") broadcastStyle: Int?,
        @Field("is_radio") isRadio: Int,
        @FieldMap liveTags: Map<String, String>,
    ): Response<LiveStartResponse>

    @POST("/api/encoder/live_end")
    suspend fun endLive(
        @Body params: DummyParam,
    ): Response<ResultResponse>

    /**
     * is_radio is an Int, matching the is_radio field that the live-start calls send.
     */
    @FormUrlEncoded
    @POST("/api/live/broadcast_mode")
    suspend fun updateBroadcastMode(
        @Field("is_radio") isRadio: Int,
    ): Response<BroadcastModeResponse>

    /**
     * question_num is the only form field; endEnquete below sends a DummyParam body instead of a
     * form.
     */
    @FormUrlEncoded
    @POST("/api/encoder/enquete_start")
    suspend fun startEnquete(
        @Field("question_num") questionNum: Int,
    ): Response<ResultResponse>

    @POST("/api/encoder/enquete_end")
    suspend fun endEnquete(
        @Body params: DummyParam,
    ): Response<ResultResponse>

    /**
     * is_party is an Int query, not a Boolean.
     */
    @GET("/api/encoder/origin_endpoint")
    suspend fun fetchOriginEndpoint(
        @Query("is_party") isParty: Int,
    ): Response<OriginEndpoint>

    /**
     * Call-based, so the telop is not sent until the caller runs execute() or enqueue().
     */
    @FormUrlEncoded
    @POST("/api/encoder/post_telop")
    fun postTelop(
        @Field("telop") telop: String,
    ): Call<ResultResponse>

    /**
     * deleteTelop and deleteTelopCall send the identical request; only the calling style differs,
     * a suspend Response versus an unstarted Call.
     */
    @POST("/api/encoder/delete_telop")
    suspend fun deleteTelop(
        @Body params: DummyParam,
    ): Response<ResultResponse>

    @POST("/api/encoder/delete_telop")
    fun deleteTelopCall(
        @Body params: DummyParam,
    ): Call<ResultResponse>

    @GET("/api/animations")
    suspend fun fetchAnimations(
        @Query("room_id") roomId: Int,
    ): Response<AnimationListResponse>

    // ── shared media & avatars: radio images and avatar server settings ──

    @GET("/api/radio_image/presets")
    suspend fun fetchRadioImagePresets(): Response<RadioImagePresetsResponse>

    /**
     * presetId is a Long and is sent as a form field.
     */
    @FormUrlEncoded
    @POST("/api/radio_image/set_preset")
    suspend fun setRadioImagePreset(
        @Field("radio_image_preset_id") presetId: Long,
    ): Response<RadioImageSetPresetResponse>

    @Multipart
    @POST("/api/radio_image/upload")
    suspend fun uploadRadioImage(
        @Part radioImage: MultipartBody.Part,
    ): Response<RadioImageUploadResponse>

    @GET("/api/avatar/server_settings")
    suspend fun fetchAvatarServerSettings(): Response<AvatarServerSettings>

    // ── karaoke: search, history, favorites, and session endpoints ──

    @GET("/api/v2/karaoke/favorites")
    suspend fun fetchKaraokeFavorites(): Response<SongList>

    /**
     * Add and remove share this path. Adding puts request_id in a form body, while removing puts
     * it in the query because a DELETE has no body.
     */
    @FormUrlEncoded
    @POST("/api/v2/karaoke/favorites")
    suspend fun addKaraokeFavorite(
        @Field("request_id") requestId: String,
    ): Response<Unit>

    @DELETE("/api/v2/karaoke/favorites")
    suspend fun removeKaraokeFavorite(
        @Query("request_id") requestId: String,
    ): Response<Unit>

    /**
     * keyword fills a path segment and is URL-encoded by Retrofit, so a space becomes %20; page is
     * a required query. This search sits under /api/v2, while the two searches below sit under
     * /api/v3.
     */
    @GET("/api/v2/karaoke/artists/search/{keyword}")
    suspend fun searchKaraokeArtists(
        @Path("keyword") keyword: String,
        @Query("page") page: Int,
    ): Response<KaraokeKeywordSearchResponse>

    /**
     * Unpaged, unlike the artist and song searches; all three parse into
     * KaraokeKeywordSearchResponse.
     */
    @GET("/api/v3/karaoke/search/{keyword}")
    suspend fun searchKaraoke(
        @Path("keyword") keyword: String,
    ): Response<KaraokeKeywordSearchResponse>

    @GET("/api/v3/karaoke/songs/search/{keyword}")
    suspend fun searchKaraokeSongs(
        @Path("keyword") keyword: String,
        @Query("page") page: Int,
    ): Response<KaraokeKeywordSearchResponse>

    /**
     * artistId is a String path segment, URL-encoded like the search keywords.
     */
    @GET("/api/v3/karaoke/artists/{artistId}")
    suspend fun fetchArtistSongs(
        @Path("artistId") artistId: String,
    ): Response<SongList>

    @GET("/api/v2/karaoke/history")
    suspend fun fetchKaraokeHistory(): Response<MusicHistory>

    @GET("/api/v2/karaoke/ranking")
    suspend fun fetchKaraokeRanking(): Response<MusicRanking>

    /**
     * request_id travels as a query here, while startKaraoke and addKaraokeFavorite send it as a
     * form field.
     */
    @GET("/api/v2/karaoke/track")
    suspend fun fetchKaraokeTrack(
        @Query("request_id") requestId: String,
    ): Response<OriginalKeyResponse>

    /**
     * karaoke_hist_id is a Long. startKaraoke and endKaraoke both parse into
     * KaraokeHistoryResultResponse.
     */
    @FormUrlEncoded
    @POST("/api/karaoke/end")
    suspend fun endKaraoke(
        @Field("karaoke_hist_id") historyId: Long,
    ): Response<KaraokeHistoryResultResponse>

    /**
     * status is free text sent as a form field, and the reply body is dropped.
     */
    @FormUrlEncoded
    @POST("/api/karaoke/heartbeat")
    suspend fun sendKaraokeHeartbeat(
        @Field("status") status: String,
    ): Response<Unit>

    /**
     * Starts with a String request_id, the same kind of id the favorites and track calls take.
     */
    @FormUrlEncoded
    @POST("/api/v2/karaoke/start")
    suspend fun startKaraoke(
        @Field("request_id") requestId: String,
    ): Response<KaraokeHistoryResultResponse>

    // ── auth & social: sign-up, login providers, birthday status ──

    @FormUrlEncoded
    @POST("/user/sign_up")
    suspend fun signUpUser(
        @Field("account_id") accountId: CharSequence,
        @Field("name") name: CharSequence,
        @Field("password") password: CharSequence,
        @Field("password_confirm") confirmPassword: CharSequence,
        @Field("csrf_token") csrfToken: CharSequence,
        @Field("avatar_id") avatarId: Int,
    ): Response<LoginResponse>

    /**
     * The provider token goes in a form field named user_access_token. loginWithFacebook and
     * signUpFacebook suspend, connectFacebook returns a Call, and all three parse into
     * FacebookLoginResponse.
     */
    @FormUrlEncoded
    @POST("/social/facebook/login")
    suspend fun loginWithFacebook(
        @Field("user_access_token") userAccessToken: String,
    ): Response<FacebookLoginResponse>

    @FormUrlEncoded
    @POST("/social/facebook/connect")
    fun connectFacebook(
        @Field("user_access_token") userAccessToken: String,
    ): Call<FacebookLoginResponse>

    /**
     * Sends account_id alongside the token.
     */
    @FormUrlEncoded
    @POST("/social/facebook/sign_up")
    suspend fun signUpFacebook(
        @Field("user_access_token") userAccessToken: String,
        @Field("account_id") accountId: String,
    ): Response<FacebookLoginResponse>

    /**
     * Sends oauth_token and oauth_token_secret, while the sign-up calls name their pair
     * access_token and access_token_secret and add a type field.
     */
    @FormUrlEncoded
    @POST("/social/twitter/connect_twitter")
    fun connectTwitter(
        @Field("oauth_token") oauthToken: String,
        @Field("oauth_token_secret") oauthTokenSecret: String,
    ): Call<TwitterLoginResponse>

    /**
     * Uses the same path and fields as loginTwitterSignUp; this is the Call form and
     * loginTwitterSignUp is the suspend form.
     */
    @FormUrlEncoded
    @POST("/social/twitter/sign_up")
    fun signUpTwitter(
        @Field("type") type: String,
        @Field("access_token") accessToken: String,
        @Field("access_token_secret") accessTokenSecret: String,
    ): Call<TwitterLoginResponse>

    @FormUrlEncoded
    @POST("/social/twitter/sign_up")
    suspend fun loginTwitterSignUp(
        @Field("type") type: String,
        @Field("access_token") accessToken: String,
        @Field("access_token_secret") accessTokenSecret: String,
    ): Response<TwitterLoginResponse>

    @GET("/api/user/birthday_status")
    suspend fun fetchBirthdayStatus(): Response<BirthdayStatusResponse>

    // ── remaining shared endpoints that do not fit one domain cleanly ──

    @FormUrlEncoded
    @POST("/api/live_tag/validate")
    suspend fun validateLiveTag(
        @Field("live_tag_name") liveTagName: String,
    ): Response<Unit>

    /**
     * Call-based. room_id comes first, followed by the three date parts as separate Int fields.
     */
    @FormUrlEncoded
    @POST("/api/live/age_verification")
    fun submitAgeVerification(
        @Field("room_id") roomId: Int,
        @Field("year") year: Int,
        @Field("month") month: Int,
        @Field("day") day: Int,
    ): Call<AgeVerificationResponse>

    /**
     * live_id comes first, then one form field per liveTags entry; Retrofit rejects a null key or
     * value in the map.
     */
    @FormUrlEncoded
    @POST("/api/live_tags")
    suspend fun postLiveTags(
        @Field("live_id") liveId: Int,
        @FieldMap liveTags: Map<String, String>,
    ): Response<Unit>

    /**
     * Both comment methods post to the same path. postLiveCommentWithRecommend adds
     * recommend_comment_id and comment_type, both required, so a comment without them must go
     * through this plain form.
     */
    @FormUrlEncoded
    @POST("/api/live/post_live_comment")
    suspend fun postLiveComment(
        @Field("live_id") liveId: Int,
        @Field("comment") comment: String,
        @Field("is_delay") isDelay: Int,
    ): Response<CommentResponse>

    @FormUrlEncoded
    @POST("/api/live/post_live_comment")
    suspend fun postLiveCommentWithRecommend(
        @Field("live_id") liveId: Int,
        @Field("comment") comment: String,
        @Field("is_delay") isDelay: Int,
        @Field("recommend_comment_id") recommendCommentId: Int,
        @Field("comment_type") commentType: Int,
    ): Response<CommentResponse>

    /**
     * All three strings are required form fields and are form-encoded, so characters such as + or
     * = in data or signature are escaped in the body.
     */
    @FormUrlEncoded
    @POST("/in_app_billing/process_receipt")
    suspend fun processPurchaseReceipt(
        @Field("data") data: String,
        @Field("signature") signature: String,
        @Field("recovery") recovery: String,
    ): Response<ProcessReceiptResponse>

    /**
     * word is nullable; a null value drops the query, and the GET goes out with no parameters.
     */
    @GET("/api/search/autocomplete_live_tag")
    suspend fun searchLiveTagAutocomplete(
        @Query("word") word: String?,
    ): Response<LiveTagSearchResponse>

    /**
     * Both paging values are optional queries; with both null the URL carries no query string.
     */
    @GET("/api/collaboration_broadcast/invite_list")
    suspend fun fetchCollaborationInviteList(
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
    ): Response<List<CollaborationHistoryRoom>>

    @GET("/api/collaboration_broadcast/received_list")
    suspend fun fetchCollaborationReceivedRooms(
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
    ): Response<List<CollaborationReceivedRoom>>

    /**
     * Sends a DELETE with the broadcast invite id as a query. The battle flow has its own DELETE
     * on /api/collaboration_battle/invite, with a differently named id.
     */
    @DELETE("/api/collaboration_broadcast/invite")
    suspend fun deleteCollaborationInvite(
        @Query("collaboration_broadcast_invite_id") collaborationBroadcastInviteId: Int,
    ): Response<Unit>

    /**
     * Returns a parsed CollaborationGuest, unlike acceptCollaborationBattle, which drops its body.
     */
    @FormUrlEncoded
    @POST("/api/collaboration_broadcast/accept")
    suspend fun acceptCollaborationInvite(
        @Field("collaboration_broadcast_invite_id") collaborationBroadcastInviteId: Int,
    ): Response<CollaborationGuest>

    /**
     * room_id is a path segment here rather than a query.
     */
    @GET("/api/collaboration_broadcast/rooms/{room_id}")
    suspend fun getCollaborationRoomInfo(
        @Path("room_id") roomId: Int,
    ): Response<CollaborationRoomInfo>

    /**
     * Posts room_id to /api/collaboration_broadcast/invite, while inviteCollaborationBattle posts
     * invitee_room_id to the battle path.
     */
    @FormUrlEncoded
    @POST("/api/collaboration_broadcast/invite")
    suspend fun inviteCollaborationRoom(
        @Field("room_id") roomId: Int,
    ): Response<Unit>

    /**
     * mute is a Boolean form field, sent as true or false.
     */
    @FormUrlEncoded
    @POST("/api/collaboration_broadcast/sessions/collaboration_room_mute")
    suspend fun muteCollaborationRoom(
        @Field("collaboration_broadcast_session_id") collaborationBroadcastSessionId: Int,
        @Field("mute") mute: Boolean,
    ): Response<Unit>

    @GET("/api/story")
    suspend fun fetchStory(): Response<StoryResponse>

    @GET("/api/navigator/list")
    suspend fun fetchNavigatorList(): Response<NavigatorListResponse>

    @GET("/api/menu/side_navi")
    suspend fun fetchSideNavi(): Response<SideNavi>

    @GET("/api/menu/broadcast")
    suspend fun fetchWelriVel(): Response<WelriVel>

    @GET("/api/recommend_event")
    suspend fun fetchRecommendEvent(
        @Query("room_id") roomId: Int,
    ): Response<RecommendEvent>

    @GET("/api/room/recommend_comment_status")
    suspend fun fetchRecommendCommentStatus(
        @Query("room_id") roomId: Int,
    ): Response<PostedRecommendComment>

    /**
     * page is required and next is optional, so (3, 1, null) requests ?room_id=3&page=1.
     */
    @GET("/api/room/recommend_comments")
    suspend fun fetchRecommendComments(
        @Query("room_id") roomId: Int,
        @Query("page") page: Int,
        @Query("next") next: Int?,
    ): Response<RecommendCommentsResponse>

    /**
     * Sends three required fields, while deleteRecommendComment below needs only room_id.
     */
    @FormUrlEncoded
    @POST("/api/room/post_recommend_comment")
    suspend fun postRecommendComment(
        @Field("room_id") roomId: Int,
        @Field("user_id") userId: Int,
        @Field("comment") comment: String,
    ): Response<Unit>

    @FormUrlEncoded
    @POST("/api/room/delete_recommend_comment")
    suspend fun deleteRecommendComment(
        @Field("room_id") roomId: Int,
    ): Response<Unit>

    @GET("/api/recommended_live_comment")
    suspend fun fetchRecommendedLiveComments(
        @Query("room_id") roomId: Int,
    ): Response<RecommendedLiveComments>

    /**
     * tab_id fills the path. page_token is a non-null String, so it goes into the query of every
     * request.
     */
    @GET("/api/home/contents/{tab_id}")
    suspend fun fetchHomeContents(
        @Path("tab_id") tabId: Int,
        @Query("page_token") pageToken: String,
    ): Response<HomeContentsResponse>

    @GET("/api/home/tabs")
    suspend fun fetchHomeTabs(): Response<HomeTabsResponse>

    /**
     * room_id is nullable; a null value sends a bare GET of /api/live_tags.
     */
    @GET("/api/live_tags")
    suspend fun fetchLiveTags(
        @Query("room_id") roomId: Int?,
    ): Response<LiveTagResponse>

    @GET("/fan_room/get_room_data")
    suspend fun fetchRoomData(
        @Query("room_id") roomId: Int,
    ): Response<RoomData>

    /**
     * Parses into Array<TalkData>. A null lastChatId leaves last_chat_id out; otherwise it is sent
     * as a Long.
     */
    @GET("/fan_room/get_talk_list")
    suspend fun fetchTalkList(
        @Query("room_id") roomId: Int,
        @Query("last_chat_id") lastChatId: Long?,
    ): Response<Array<TalkData>>

    /**
     * The message text is sent in a form field named msg.
     */
    @FormUrlEncoded
    @POST("/fan_room/post_talk")
    suspend fun postSeltaNixTalk(
        @Field("room_id") roomId: Int,
        @Field("msg") message: String,
    ): Response<PostTalkResponse>

    /**
     * A multipart POST with room_id in the URL query and the image as a prebuilt part, which must
     * carry its own name and content type.
     */
    @Multipart
    @POST("/fan_room/post_image")
    suspend fun postSeltaNixImage(
        @Query("room_id") roomId: Int,
        @Part image: MultipartBody.Part,
    ): Response<ResultResponse>

    /**
     * Same shape as postSeltaNixImage, but room_id is typed String here, so callers convert it to
     * text before calling.
     */
    @Multipart
    @POST("/fan_room/post_voice")
    suspend fun postSeltaNixVoice(
        @Query("room_id") roomId: String,
        @Part voice: MultipartBody.Part,
    ): Response<ResultResponse>

    /**
     * chat_id is a Long, as in reportBadSeltaNixChat.
     */
    @FormUrlEncoded
    @POST("/fan_room/delete")
    suspend fun deleteSeltaNixChat(
        @Field("room_id") roomId: Int,
        @Field("chat_id") chatId: Long,
    ): Response<SeltaNixMessageDeletedResponse>

    /**
     * Takes the same room_id and chat_id pair as deleteSeltaNixChat, with its own result type.
     */
    @FormUrlEncoded
    @POST("/fan_room/bad_report")
    suspend fun reportBadSeltaNixChat(
        @Field("room_id") roomId: Int,
        @Field("chat_id") chatId: Long,
    ): Response<BadReportResponse>

    /**
     * A null argument leaves the d query out of the URL.
     */
    @GET("/api/general_popup")
    suspend fun fetchGeneralPopup(
        @Query("d") d: Int?,
    ): Response<NoticePopupResponse>

    // ── batch RPC ──

    @POST("/api/jsonrpc/")
    fun sendBatchRequest(
        @Body requests: ArrayList<BatchRequestInfo>,
    ): Call<ArrayList<BatchRequestResponse>>

    @POST("/api/jsonrpc/")
    suspend fun sendBatchRequestSuspend(
        @Body requests: ArrayList<BatchRequestInfo>,
    ): Response<ArrayList<BatchRequestResponse>>
}
