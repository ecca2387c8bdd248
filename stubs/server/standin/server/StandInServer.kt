// Local stand-in for the app's HTTP API server: answers the endpoints the app calls from StandInState, on 127.0.0.1 and a free port.
package standin.server

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * `StandInServer().start()`, then point the app's ServerConfig at [baseUrl]. The request digest
 * (x-sr-digest) is not checked. The batch POST /api/jsonrpc/ runs each sub-request through the same
 * routes; the push socket ([push]) carries what comments and gifts produce.
 */
class StandInServer @JvmOverloads constructor(val state: StandInState = StandInState()) {

    class Request(val path: String, val params: Map<String, String>, val user: User?, val session: String?, val method: String = "GET",
                  /** The files of a multipart form, by field name. */
                  val files: Map<String, ByteArray> = emptyMap()) {
        fun int(name: String) = params[name]?.let { it.toIntOrNull() ?: if (it == "true") 1 else 0 } ?: 0
        /** The number at [index] of the path, as in /api/rooms/{room_id}/past_events. */
        fun segment(index: Int) = path.split('/')[index].toInt()
    }

    class Reply(val status: Int, val body: Any?, val headers: Map<String, String> = emptyMap())

    private val mapper = ObjectMapper()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getByName(HOST), 0), 0)
    val push = PushSocket()
    private val fanRoom = FanRoom(this)
    val support = LiverSupport()
    private val collaboration = Collaboration(this)
    private val activeFans = ActiveFans(this)
    private val awards = RoomAwards(this)
    private val settings = UserSettings(this)
    val translation = Translation(this)

    /** "Maintenance", "Force-Update" or "Terms-Agreed": while set, every reply is 503 with that header at 1. */
    @Volatile
    var appStatus: String? = null

    /** While set, each request whose path starts with it gets a 503 with no header, as from a server that can't answer it now. */
    @Volatile
    var unanswered: String? = null

    val baseUrl: String get() = "http://$HOST:${http.address.port}/"

    private val routes: Map<String, (Request) -> Reply> = mapOf(
        // the top tab, then a tab for each genre of the rooms (its id is the genre's)
        "/api/home/tabs" to { _ -> ok("tabs" to listOf(mapOf("name" to "Top", "genre_id" to 0, "tab_id" to 0, "type" to "top", "is_default" to true)) +
            state.rooms.values.distinctBy { it.genreId }.map { mapOf("name" to it.genreName, "genre_id" to it.genreId, "tab_id" to it.genreId, "type" to "genre") }) },
        "/api/home/contents/*" to { r -> r.path.substringAfterLast('/').toInt().let { if (it == 0) homeContents(r) else genreContents(r, it) } },
        // no genre has banners here
        "/api/genre_banners" to { _ -> ok("banners" to emptyList<Any>()) },
        // the genre's rooms off air whose owners have announced their next live, soonest first
        "/api/live/upcoming" to { r -> ok("upcomings" to state.rooms.values.filter { it.genreId == r.int("genre_id") && !it.onAir && it.nextLiveAt > now() }.sortedBy { it.nextLiveAt }
            .map { mapOf("cell_type" to 104, "room_id" to it.id, "main_name" to it.name, "image" to "${baseUrl}img/room/${it.id}.png", "next_live_start_at" to it.nextLiveAt, "is_follow" to (r.user != null && r.user.id in it.followers)) }) },
        "/api/live/onlives" to ::onLives,
        "/api/live/live_info" to ::liveInfo,
        // a VR live streams from the RTMP server too, under its key
        "/api/live/streaming_url" to { r -> r.room()?.let { room -> ok("streaming_url_list" to streams(room) + listOfNotNull(state.rtmpOrigin?.takeIf { room.isVR && room.onAir }
            ?.let { mapOf("type" to "rtmp", "id" to 2, "label" to "VR", "url" to it, "stream_name" to room.bcsvrKey) })) } ?: noRoom() },
        "/api/live/comment_log" to { r -> r.room()?.let { ok("comment_log" to it.comments.asReversed()) } ?: noRoom() },
        "/api/live/gift_log" to { r -> r.room()?.let { ok("gift_log" to it.gifts.asReversed()) } ?: noRoom() },
        "/api/live/gift_groups" to { _ -> giftList() },
        "/api/live/gift_list" to { _ -> giftList() },
        "/api/live/current_user" to ::currentUser,
        "/api/live/polling" to { r -> r.room()?.let { ok("is_login" to (r.user != null), "online_user_num" to it.viewers.size, "gift_list" to freeGifts(r.user),
            "active_fan" to mapOf("room" to activeFans.room(r).body),
            // the viewer's time-limited pack purchase: none is ever bought here (as time_limited_pack/purchase_status)
            "time_limited_pack" to r.user?.let { mapOf("exists_purchase_pack" to false, "earliest_purchase_end_time" to 0) }) } ?: noRoom() },
        "/api/live/telop" to { r -> r.room()?.let { room -> ok("telops" to listOfNotNull(room.telop?.let { mapOf("text" to it, "type" to "user") })) } ?: noRoom() },
        // the owner pushes into the room's TRTC room as the user (the stand-in's one TRTC application, 1; the signature is not checked)
        "/api/encoder/origin_endpoint" to { r -> r.user?.let { u -> ownedRoom(u)?.let {
            ok("upload_url" to "${baseUrl}publish/${it.id}", "streaming_key" to "room-${it.id}", "room_name" to it.name, "push_method" to "trtc",
                "sdkappid" to 1, "trtc_room_id" to "room-${it.id}", "userid" to u.id.toString(), "usersig" to "sig-${u.id}") } ?: error(403, "You have no room") } ?: loginRequired() },
        "/api/encoder/live_start" to ::encoderLiveStart,
        "/api/encoder/live_end" to { r -> r.user?.let { u -> ownedRoom(u)?.takeIf { it.onAir }?.let {
            liveResults[it.liveId] = liveResult(it)
            push.send(it.bcsvrKey, mapper.writeValueAsString(mapOf("t" to 101))); it.liveId = 0; it.enqueteNum = 0; it.enqueteResult = null; it.liveType = 0; ok("ok" to true) } ?: error(400, "Not on air") } ?: loginRequired() },
        // the radio mode's preset pictures are numbered 1 to 4 and served as img/radio/<id>.png
        "/api/radio_image/presets" to { _ -> ok("radio_image_presets" to (1L..4L).map { mapOf("radio_image_preset_id" to it, "image_url" to "${baseUrl}img/radio/$it.png") }) },
        "/api/radio_image/set_preset" to { r -> r.user?.let { u -> ownedRoom(u)?.let { room -> r.params["radio_image_preset_id"]?.toLongOrNull()?.takeIf { it in 1L..4L }?.let {
            room.radioImagePresetId = it; ok("radio_image_id" to it, "radio_image_url" to "${baseUrl}img/radio/$it.png") } ?: error(400, "No such preset") } ?: error(403, "You have no room") } ?: loginRequired() },
        // the owner's own picture for the radio: a JPEG, kept and numbered after the four presets; it becomes the room's radio picture
        "/api/radio_image/upload" to { r -> r.user?.let { u -> ownedRoom(u)?.let { room -> r.files["radio_image"]
            ?.takeIf { it.size > 2 && it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() }?.let { image ->
                radioUploads += image
                room.radioImagePresetId = 4L + radioUploads.size
                ok("radio_image_id" to room.radioImagePresetId, "radio_image_url" to "${baseUrl}img/radio/${room.radioImagePresetId}.png") } ?: error(400, "Choose a JPEG picture") }
            ?: error(403, "You have no room") } ?: loginRequired() },
        // the owner switches the room's lives between video and radio
        "/api/live/broadcast_mode" to { r -> r.user?.let { u -> ownedRoom(u)?.let { room -> room.isRadio = r.int("is_radio") == 1
            ok("is_radio_now" to r.int("is_radio"), "radio_image_url" to room.radioImagePresetId.takeIf { it > 0 }?.let { "${baseUrl}img/radio/$it.png" }) }
            ?: error(403, "You have no room") } ?: loginRequired() },
        // a vote offers the first question_num of the vote gifts (the room's gifts), from two on; its start goes out on the socket (t 3)
        "/api/live/vote_gift_list" to { _ -> ok("enquete" to state.gifts.values.map { giftJson(it) }) },
        "/api/encoder/enquete_start" to { r -> r.user?.let { u -> ownedRoom(u)?.takeIf { it.onAir }?.let { room ->
            r.int("question_num").takeIf { it in 2..state.gifts.size }?.let { room.enqueteNum = it; room.enqueteStartedAt = now(); room.enqueteResult = null
                push.send(room.bcsvrKey, mapper.writeValueAsString(mapOf("t" to 3, "i" to it))); ok("ok" to true) } ?: error(400, "No such vote") } ?: error(400, "Not on air") } ?: loginRequired() },
        // the result goes out to the viewers on the socket (t 4)
        "/api/encoder/enquete_end" to { r -> r.user?.let { u -> ownedRoom(u)?.takeIf { it.enqueteNum > 0 }?.let { room ->
            push.send(room.bcsvrKey, mapper.writeValueAsString(votingResult(room).also { room.enqueteResult = it })); room.enqueteNum = 0; ok("ok" to true) } ?: error(400, "No vote is running") } ?: loginRequired() },
        "/api/live/enquete_result" to { r -> r.room()?.let { room -> room.enqueteResult?.let { Reply(200, it) } ?: error(404, "This live has no vote result") } ?: noRoom() },
        "/api/encoder/post_telop" to { r -> setTelop(r, r.params["telop"]) },
        "/api/encoder/delete_telop" to { r -> setTelop(r, null) },
        "/api/live/stage_user_list" to { r -> r.room()?.let { ok("stage_user_list" to ranking(it).map { u -> mapOf("rank" to u["rank"], "point" to u["point"], "user" to u) }) } ?: noRoom() },
        "/api/live/summary_ranking" to { r -> r.room()?.let { ok("ranking" to ranking(it)) } ?: noRoom() },
        "/api/live/stage_gift_list" to { r -> r.room()?.let { ok("stage_gift_list" to it.gifts.asReversed()) } ?: noRoom() },
        "/api/room/event_and_support" to ::eventAndSupport,
        "/api/bad_report/live_report" to ::liveReport,
        "/api/bad_report/user_report" to ::userReport,
        "/api/bad_report/block_post" to ::blockPost,
        "/api/bad_report/live_bad_report_category_list" to { _ -> ok("list" to listOf(mapOf("category_id" to 1, "category_name" to "Spam"), mapOf("category_id" to 2, "category_name" to "Abuse"))) },
        "/api/live/post_live_comment" to ::postComment,
        "/api/viewer_presence/heartbeat" to { r -> state.rooms.values.firstOrNull { it.onAir && it.liveId == r.int("live_id") }
            ?.let { room -> r.user?.let { room.viewers += it.id }; ok("viewer_count" to room.viewers.size) } ?: error(404, "This live has ended") },
        "/api/live/gifting_free" to { r -> gifting(r, true) },
        "/api/live/gifting_point_use" to { r -> gifting(r, false) },
        "/api/live/bulk_gifting_free" to ::bulkGiftingFree,
        "/api/room/profile" to ::roomProfile,
        "/api/collaboration_broadcast/recommend_rooms" to collaboration::recommendRooms,
        "/api/collaboration_broadcast/invitable_rooms" to collaboration::invitableRooms,
        "/api/collaboration_broadcast/invite_list" to collaboration::inviteList,
        "/api/collaboration_broadcast/received_list" to collaboration::receivedList,
        "/api/collaboration_broadcast/rooms/{}" to collaboration::roomInfo,
        "/api/collaboration_broadcast/invite" to collaboration::invite,
        "/api/collaboration_broadcast/accept" to collaboration::accept,
        "/api/collaboration_battle/invite" to collaboration::battleInvite,
        "/api/collaboration_battle/accept" to collaboration::battleAnswer,
        "/api/collaboration_battle/reject" to collaboration::battleAnswer,
        "/api/collaboration_battle/fendano_battle_status" to collaboration::fendanoStatus,
        "/api/collaboration_battle/user_ranking" to collaboration::battleUserRanking,
        "/api/collaboration_battle/info" to collaboration::battleInfo,
        "/api/collaboration_broadcast/sessions/collaboration_room_mute" to collaboration::muteRoom,
        "/api/room/follow" to ::follow,
        "/api/active_fan/room" to activeFans::room,
        "/api/active_fan/users" to activeFans::users,
        "/api/active_fan/user" to activeFans::user,
        "/api/active_fan/fan_name" to activeFans::fanName,
        "/api/active_fan/next_level" to { r -> activeFans.nextLevel(r, false) },
        "/api/active_fan/next_level/bonus" to { r -> activeFans.nextLevel(r, true) },
        "/api/rooms/{}/trophies" to awards::trophies,
        "/api/room/medals" to awards::roomMedals,
        "/api/user/medals" to awards::userMedals,
        "/api/room_grade" to awards::roomGrade,
        "/api/show_rank/monthly_report" to { r -> r.user?.let { u -> ownedRoom(u)?.let { awards.monthlyReport(it) } ?: error(403, "You have no room") } ?: loginRequired() },
        "/api/room/next_live" to { r -> r.room()?.let { ok("epoch" to it.nextLiveAt, "text" to if (it.nextLiveAt > 0) SimpleDateFormat("M/d HH:mm", Locale.US).format(Date(it.nextLiveAt * 1000)) else "To be announced") } ?: noRoom() },
        // the three comments posted most often in the room so far, to send with one tap
        "/api/recommended_live_comment" to { r -> r.room()?.let { room -> ok("recommend" to room.comments.groupingBy { it["comment"] as String }.eachCount()
            .entries.sortedByDescending { it.value }.take(3).mapIndexed { i, (text, _) -> mapOf("recommend_comment_id" to i + 1, "comment_type" to 1, "value" to text) }) } ?: noRoom() },
        "/api/room/recommend_comment_status" to { r -> r.user?.let { u -> r.room()?.let { it.recommendComments[u.id]?.let { c -> Reply(200, c) } ?: error(404, "No comment posted yet") } ?: noRoom() } ?: loginRequired() },
        "/api/room/post_recommend_comment" to ::postRecommendComment,
        "/api/room/recommend_comments" to { r -> r.room()?.let { room -> ok("recommend_comments" to publishedComments(room).drop(30 * r.int("page")).take(30)) } ?: noRoom() },
        "/api/room/delete_recommend_comment" to { r -> r.user?.let { u -> r.room()?.let { it.recommendComments.remove(u.id); ok() } ?: noRoom() } ?: loginRequired() },
        "/api/room/update_push_send_status" to ::updatePushSendStatus,
        "/api/live_tags" to ::liveTags,
        // a tag is 1 to 20 characters, not blank
        "/api/live_tag/validate" to { r -> r.user?.let { r.params["live_tag_name"].orEmpty().trim().let { name -> when {
            name.isEmpty() -> error(400, "Enter a tag")
            name.length > 20 -> error(400, "A tag has at most 20 characters")
            else -> ok() } } } ?: loginRequired() },
        // the tags of all rooms that begin with the word typed so far (all of them for no word)
        "/api/search/autocomplete_live_tag" to { r -> ok("live_tags" to state.rooms.values.flatMap { it.liveTags }.distinct()
            .filter { it.startsWith(r.params["word"].orEmpty(), ignoreCase = true) }.mapIndexed { i, name -> mapOf("id" to i + 1, "name" to name, "type" to 1) }) },
        "/api/room/welcome_comment" to ::welcomeComment,
        "/api/room/liver_theme" to ::liverTheme,
        "/api/room/check_room_regulation" to { r -> r.room()?.let { ok("under_18_room_regulation_status" to it.regulation,
            "under_18_live_regulation_status" to if (it.onAir && r.int("live_id") == it.liveId) it.regulation else 0) } ?: noRoom() },
        // the owner's start dialog: the room starts in the classic style (1), and no organizer restricts it (0)
        "/api/room/broadcast_start_dialog" to { r -> r.user?.let { u -> r.room()?.takeIf { it.owner === u }?.let {
            ok("default_broadcast_style" to 1, "organizer_broadcast_style_restriction" to 0) } ?: error(403, "You are not the owner of this room") } ?: loginRequired() },
        "/api/navigator/list" to { r -> r.user?.let { u -> ok("navigator_list" to (ownedRoom(u)?.navigators ?: emptyList()).map {
            mapOf("user_id" to it.id, "user_name" to it.name, "avatar_image" to "${baseUrl}img/avatar/${it.avatarId}.png") }) } ?: loginRequired() },
        "/api/room/upsert_room_regulation" to { r -> r.user?.let { u -> ownedRoom(u)?.let { it.regulation = if (r.int("is_under_18_room_regulation") == 1) 2 else 1; ok() } ?: error(403, "You have no room") } ?: loginRequired() },
        "/api/user/profile" to ::userProfile,
        "/api/account" to ::account,
        "/api/iab_products" to { _ -> Reply(200, state.goldProducts.map { mapOf("product_id" to it.productId, "gold" to it.gold, "consumer_price" to it.price, "display_name" to "${it.gold} Gold") }) },
        "/api/reward" to { _ -> ok("enable_reward" to (state.rewardTitle != null), "title" to state.rewardTitle.orEmpty(), "detail" to state.rewardTitle.orEmpty(),
            "dialog" to mapOf("description" to state.rewardTitle.orEmpty(), "description_url" to "${baseUrl}lottery",
                "actions" to listOf(mapOf("label" to "Details", "url" to "${baseUrl}lottery"), mapOf("label" to "Close")))) },
        // no pack can be bought here (billing answers unpaid), so a signed-in user is offered one and has none
        "/api/time_limited_pack/popup" to { r -> r.user?.let { ok("is_display" to true) } ?: loginRequired() },
        "/api/time_limited_pack/purchase_status" to { r -> r.user?.let { ok("exists_purchase_pack" to false, "earliest_purchase_end_time" to 0) } ?: loginRequired() },
        "/api/ad_reward/gacha" to { r -> r.user?.let { ok("gacha_path" to "/lottery/ad_reward", "ad_id" to state.rewardedAdUnit) } ?: loginRequired() },
        "/api/ad_reward/gacha/reward" to { r -> r.user?.let { it.gachaDraws++; ok() } ?: loginRequired() },
        // no purchase completes here (billing answers unpaid), so a month's spending is the amount about to be paid
        "/api/user/monthly_billing_status" to { r -> r.user?.let { ok("is_monthly_billing_alert_threshold_reached" to (r.int("purchase_amount") >= MONTHLY_BILLING_ALERT)) } ?: loginRequired() },
        "/api/payment/prepare_before_purchase" to { r -> r.user?.let { _ -> if (state.goldProducts.any { it.productId == r.params["product_id"] }) ok("success" to true) else ok("success" to false, "dialog" to mapOf("title" to "No such product", "description" to r.params["product_id"].orEmpty(), "actions" to emptyList<Any>())) } ?: loginRequired() },
        // a purchase that billing reports paid (only a test does): its receipt (the store's purchase JSON, whose signature is not
        // checked here) credits the pack's gold once a purchase token, and gives the token back for the app to consume it
        "/in_app_billing/process_receipt" to ::processReceipt,
        // a purchase on the web payment pages (not rebuilt here: only a caller sets it) stays on the account until the app has logged it
        "/api/users/me/web_purchase_info" to { r -> r.user?.let { if (r.method == "DELETE") it.webPurchase = null; ok() } ?: loginRequired() },
        "/api/user/update_gift_use_flg" to settings::giftUseFlag,
        "/api/live/device_broadcast_setting" to settings::deviceBroadcastSetting,
        "/api/user/detail/update" to { r ->
            val name = r.params["name"].orEmpty().trim()
            r.user?.let { if (name.isEmpty()) ok("ok" to false, "error_user_msg" to "Enter a nickname") else { it.name = name; ok("ok" to true) } } ?: loginRequired()
        },
        "/api/user/birthday_status" to { r -> r.user?.let { ok("status" to if (it.birthday == null) 1 else 0) } ?: loginRequired() },
        "/api/user/register_birthday" to { r -> requiredInfo(r, "year", "month", "day") },
        "/api/users/me/required_info" to { r -> requiredInfo(r, "birthday_year", "birthday_month", "birthday_day") },
        "/user/login" to ::login,
        "/user/sign_up" to ::signUp,
        // the accounts' IDs go to the address by mail, which no one reads here: only the address's form is checked
        "/user/forget_mail_send" to { r -> if (r.params["mail_address"].orEmpty().matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) ok("ok" to true)
            else ok("ok" to false, "error" to "Enter a valid mail address") },
        // Twitter's sign-in: the one-time token names the app's session; the authorize page stands for Twitter's (not rebuilt),
        // which grants the account the browser is signed in to and sends the browser back to the app
        "/social/twitter/one_time_token" to ::twitterOneTimeToken,
        "/social/twitter/redirect_authorize_url" to { r -> state.twitterRequests.remove(r.params["one_time_token"])?.let { state.twitterGrants[it] = TwitterGrant(state.twitterAccount)
            Reply(302, null, mapOf("Location" to "showroom:///twitter_auth_callback")) } ?: error(404, "No such request") },
        "/social/twitter/token_credentials" to { r -> state.twitterGrants[r.session]?.let { ok("oauth_token" to it.token, "oauth_token_secret" to it.secret) } ?: error(404, "Twitter has granted nothing") },
        "/social/twitter/connect_twitter" to { r -> r.user?.let { u -> twitterGrant(r, "oauth_token", "oauth_token_secret")?.let { u.twitter = it.account; ok("ok" to true, "user_id" to u.id) }
            ?: error(400, "Twitter has not granted this") } ?: loginRequired() },
        "/social/twitter/sign_up" to ::twitterSignUp,
        // Twitter's own OAuth 1.0a (not rebuilt), which the newer shell asks with its fields in the Authorization header: a request token for
        // the callback it names; the authorize page, which grants the account the browser is signed in to and sends the browser to that
        // callback with a verifier; and the verifier traded for the grant's access token, which the app's Twitter routes above then take
        "/oauth/request_token" to { r -> UUID.randomUUID().toString().let { state.twitterRequestTokens[it] = r.params["oauth_callback"].orEmpty()
            Reply(200, "oauth_token=$it&oauth_token_secret=${UUID.randomUUID()}&oauth_callback_confirmed=true") } },
        "/oauth/authorize" to { r -> state.twitterRequestTokens.remove(r.params["oauth_token"])?.let { callback -> UUID.randomUUID().toString().let { verifier ->
            state.twitterVerifiers[verifier] = TwitterGrant(state.twitterAccount)
            Reply(302, null, mapOf("Location" to "$callback?oauth_token=${r.params["oauth_token"]}&oauth_verifier=$verifier")) } } ?: error(404, "No such request token") },
        "/oauth/access_token" to { r -> state.twitterVerifiers.remove(r.params["oauth_verifier"])?.let { state.twitterGrants[it.token] = it
            Reply(200, "oauth_token=${it.token}&oauth_token_secret=${it.secret}") } ?: error(401, "No such verifier") },
        // Facebook (not rebuilt) vouches for each token its SDK hands out, as the account signed in to it: the user connects
        // that account, logs in with it, or signs up with it under an ID of her own
        "/social/facebook/connect" to { r -> r.user?.let { u -> facebookAccount(r)?.let { u.facebook = it; ok("ok" to true, "user_id" to u.id) }
            ?: error(400, "Log in to Facebook first") } ?: loginRequired() },
        "/social/facebook/login" to { r -> facebookAccount(r)?.let { account -> state.users.values.firstOrNull { it.facebook == account }?.let(::openSession)
            ?: ok("ok" to false, "no_user" to "1", "name" to account, "error" to "No user has this Facebook account") } ?: error(400, "Log in to Facebook first") },
        "/social/facebook/sign_up" to ::facebookSignUp,
        "/user/logout_api" to { r -> r.session?.let { state.sessions.remove(it) }; Reply(200, mapOf("ok" to true), mapOf("Set-Cookie" to "$COOKIE=; Path=/; Max-Age=0")) },
        "/api/menu/side_navi" to ::sideNavi,
        // the owner's menu items each with their icon, a picture on the stand-in
        "/api/menu/broadcast" to { r -> ok("menu_list" to if (r.user?.let { ownedRoom(it) } != null)
            listOf(menu("Start broadcast", "showroom:///start_broadcast") + ("icon" to "${baseUrl}img/menu/start_broadcast.png")) else emptyList()) },
        "/api/regions" to ::regions,
        "/content_region" to { r -> r.params["region"]?.takeIf { it in state.regions }?.let { region -> r.user?.let { it.region = region } ?: run { state.guestRegion = region } }; regions(r) },
        "/api/service_settings" to { _ -> ok("ranking_update_interval" to 30,
            "user_report_categories" to state.userReportCategories.map { (id, name) -> mapOf("category_id" to id, "category_name" to name) },
            "user_report_places" to state.userReportPlaces.map { (id, name) -> mapOf("place_id" to id, "place_name" to name) }) },
        "/api/avatar/server_settings" to { _ -> ok("path" to "${baseUrl}img/avatar/", "f_ext" to "png", "version" to 1) },
        "/api/tracking/app_native_log" to { _ -> ok("ok" to true) },
        "/tracker/log" to { _ -> ok("ok" to true) },
        "/api/mission" to ::missions,
        "/api/mission/receive" to ::receiveMission,
        "/api/room/favorite_event" to ::favoriteEvent,
        "/api/event_entry" to ::eventEntry,
        "/api/rooms/{}/past_events" to ::pastEvents,
        "/api/rooms/{}/all_ranking" to ::allRanking,
        "/api/support/support_users" to { r -> r.room()?.let { support.supportUsers(r, ranking(it)) } ?: noRoom() },
        "/api/event/contribution_ranking" to ::contributionRanking,
        "/api/events/{}/ranking" to ::eventRanking,
        "/api/rooms/{}/past_events/{}" to { r -> state.events[r.segment(5)]?.takeIf { r.segment(3) in it.rooms }?.let { Reply(200, eventJson(it, r.user)) } ?: noEvent() },
        "/api/recommend_event" to ::recommendEvent,
        "/api/general_popup" to { _ -> ok("popups" to state.notices.map { (id, title) -> mapOf("id" to id, "title" to title, "detail" to "", "url" to "${baseUrl}notice/$id", "image_url" to "${baseUrl}img/notice/$id.png") }) },
        "/api/show_rank/event_result" to ::eventResult,
        // the owner's result of one of the room's ended lives, as its end counted it
        "/api/show_rank/live_result" to { r -> r.user?.let { u -> ownedRoom(u)?.let { room -> liveResults[r.int("live_id")]?.takeIf { it["room_id"] == room.id }
            ?.let { Reply(200, it - "room_id") } ?: error(404, "No such live") } ?: error(403, "You have no room") } ?: loginRequired() },
        "/api/time_table/time_tables" to ::timeTables,
        // a tab for each genre of the rooms, with the fan room (talk) of each room of the genre
        "/api/talk/talks" to { r -> ok("talks" to state.rooms.values.groupBy { it.genreId }.map { (genre, rooms) -> mapOf("tab_id" to genre, "name" to rooms[0].genreName, "talk_list" to rooms.map { fanRoom.talkCell(it, r.user) }) }) },
        "/api/story" to { r -> ok("pickup_onlives" to onAir().groupBy { it.genreId }.map { (genre, rooms) -> mapOf("genre_id" to genre, "title" to rooms[0].genreName, "lives" to rooms.map { story(it) }) }) },
        "/api/v2/karaoke/ranking" to ::karaokeRanking,
        "/api/v2/karaoke/history" to { r -> r.user?.let { u -> ok("results" to u.sungSongs.asReversed().distinct().withIndex().associate { (i, id) -> i + 1 to songJson(state.songs.getValue(id), u) }) } ?: loginRequired() },
        "/api/v2/karaoke/favorites" to ::karaokeFavorites,
        "/api/v2/karaoke/track" to { r -> state.songs[r.params["request_id"]]?.let { ok("results" to mapOf("original_key" to it.originalKey)) } ?: noSong() },
        "/api/v3/karaoke/search/*" to { r -> karaokeSearch(r, 5, tracks = true, artists = true) },
        "/api/v3/karaoke/songs/search/*" to { r -> karaokeSearch(r, 20, tracks = true, artists = false) },
        "/api/v2/karaoke/artists/search/*" to { r -> karaokeSearch(r, 20, tracks = false, artists = true) },
        // the owner's karaoke: the setting in the room's batch, and each song sung, as a history entry (its place in the user's sung songs)
        "/api/karaoke/config" to { r -> r.user?.let { ok("config" to mapOf("is_enabled" to (it.id in state.karaokeUsers), "audio_configuration" to mapOf("frames_per_buffer_scale" to 1.0))) } ?: loginRequired() },
        "/api/v2/karaoke/start" to { r -> r.user?.let { u -> state.songs[r.params["request_id"]]?.let { u.sungSongs += it.requestId; ok("results" to mapOf("karaoke_hist_id" to u.sungSongs.size)) } ?: noSong() } ?: loginRequired() },
        "/api/karaoke/end" to { r -> r.user?.let { u -> r.int("karaoke_hist_id").takeIf { it in 1..u.sungSongs.size }?.let { ok("results" to mapOf("karaoke_hist_id" to it)) }
            ?: error(404, "No such karaoke history") } ?: loginRequired() },
        "/api/karaoke/heartbeat" to { r -> r.user?.let { if (r.params["status"] in setOf("playing", "paused")) ok() else error(400, "Unknown status") } ?: loginRequired() },
        "/api/v3/karaoke/artists/*" to { r -> ok("tracks" to state.songs.values.filter { it.artistId == r.path.substringAfterLast('/') }.map { songJson(it, r.user) }) },
        "/notification/register_token_android" to { _ -> ok("ok" to true) },
        "/api/ec/categories" to { _ -> ok("categories" to listOf(mapOf("name" to "All",
            "small_category" to state.shopCatalog.distinctBy { it.categoryId }.map { mapOf("id" to it.categoryId, "name" to it.categoryName) }))) },
        // the catalogue in pages of 20; total is the number of pages (the owner's lists page on until page >= total)
        "/api/ec/room/items_for_owner" to { r -> r.room()?.let { room -> val items = state.shopCatalog.filter { r.int("category_id") == 0 || it.categoryId == r.int("category_id") }
            ok("total" to (items.size + 19) / 20, "items" to items.drop(20 * (maxOf(r.int("page"), 1) - 1)).take(20).map { shopItemJson(it, room) }) } ?: noRoom() },
        "/api/ec/room/items" to { r -> r.user?.let { u -> r.room()?.takeIf { it.owner === u }?.let { room -> state.shopCatalog.firstOrNull { it.id == r.int("item_id") }?.let {
            if (r.method == "DELETE") room.shopItems.remove(it.id) else room.shopItems[it.id] = r.int("present_limit"); ok("message" to "ok") } ?: error(404, "No such item") }
            ?: error(403, "You are not the owner of this room") } ?: loginRequired() },
        // a room's shop is open while its owner sells items, or links to its shops outside (type 1; set in the state); it shows in the room's shop tab
        "/api/ec/room/config" to { r -> r.room()?.let { ok("type" to (if (it.externalShopLinks.isEmpty()) 0 else 1),
            "sales_available" to (it.shopItems.isNotEmpty() || it.externalShopLinks.isNotEmpty()), "annotation" to "",
            "selectable_max_purchase_amount" to 5, "present_available" to true, "default_present_limit" to 5, "polling_interval" to 30_000) } ?: noRoom() },
        // the room's purchase log, which the room polls at the config's polling_interval (ms)
        "/api/ec/room/{key}/purchase_logs" to { r -> r.keyedRoom()?.let { ok("purchase_logs" to it.purchases) } ?: noRoom() },
        // the room's links to its shops outside
        "/api/ec/room/{key}/external_links" to { r -> r.keyedRoom()?.let { ok("links" to it.externalShopLinks) } ?: noRoom() },
        // the viewer's room shop, by the room's URL key: the items its owner put in it
        "/api/ec/room/{key}/items" to { r -> r.keyedRoom()?.let { room ->
            ok("total" to room.shopItems.size, "items" to state.shopCatalog.filter { it.id in room.shopItems }.map { shopItemJson(it, room) }) } ?: noRoom() },
        "/api/ec/room/{key}/items/{}/present_count_reset" to { r -> r.user?.let { u -> r.keyedRoom()?.takeIf { it.owner === u }
            ?.let { if (r.segment(6) in it.shopItems) ok("message" to "ok") else error(404, "No such item") } ?: error(403, "You are not the owner of this room") } ?: loginRequired() },
        "/fan_room/get_room_data" to fanRoom::roomData,
        "/fan_room/get_talk_list" to fanRoom::talkList,
        "/fan_room/post_talk" to fanRoom::postTalk,
        "/fan_room/post_image" to { r -> fanRoom.postMedia(r, "2") },
        "/fan_room/post_voice" to { r -> fanRoom.postMedia(r, "3") },
        "/fan_room/delete" to fanRoom::delete,
        "/fan_room/bad_report" to fanRoom::badReport,
        "/fan_room/online_polling" to { r -> fanRoom.ownerOnline(r, true) },
        "/fan_room/room_owner_online" to { r -> fanRoom.ownerOnline(r, true) },
        "/fan_room/room_owner_offline" to { r -> fanRoom.ownerOnline(r, false) },
        // the comment-translation service, which the app reaches at the API host: its rooms, and its socket (at the root)
        "/white_list" to translation::whiteList,
        "" to translation::handOn,
    )

    fun start(): StandInServer {
        push.start()
        translation.start()
        http.createContext("/") { handle(it) }
        http.start()
        return this
    }

    fun stop() {
        http.stop(0)
        push.stop()
        translation.stop()
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val params = HashMap<String, String>()
            parseForm(exchange.requestURI.rawQuery, params)
            val raw = exchange.requestBody.readBytes()
            val body = raw.toString(Charsets.UTF_8)
            val files = HashMap<String, ByteArray>()
            val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            if (type.startsWith("multipart/form-data")) parseMultipart(raw, type.substringAfter("boundary=").trim('"'), params, files)
            // Twitter's OAuth (not rebuilt) takes its fields in the Authorization header: OAuth name="value", ...
            exchange.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("OAuth ") }?.let { header ->
                Regex("(\\w+)=\"([^\"]*)\"").findAll(header).forEach { params[it.groupValues[1]] = URLDecoder.decode(it.groupValues[2], "UTF-8") } }
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params)
            } else if (type.startsWith("application/json") && body.startsWith("{")) {
                // a JSON object body (as upsert_room_regulation sends) is read as fields too
                mapper.readTree(body).fields().forEach { (name, value) -> params[name] = value.asText() }
            }
            val session = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
                .firstOrNull { it.startsWith("$COOKIE=") }?.substringAfter('=')
            // A doubled slash ("//api/...") reads as an authority; it is part of the path here.
            val uri = exchange.requestURI
            val path = normalize((if (uri.scheme == null) uri.rawAuthority?.let { "/$it" }.orEmpty() else "") + uri.rawPath)
            val status = appStatus
            synchronized(state) {
                val user = state.sessions[session]?.let { state.users[it] }
                when {
                    status != null -> Reply(503, mapOf("message" to "$status: try again later", "url" to baseUrl), mapOf(status to "1"))
                    unanswered?.let(path::startsWith) == true -> error(503, "Try again later")
                    path == "/api/jsonrpc" -> batch(body, user, session)
                    else -> route(Request(path, params, user, session, exchange.requestMethod, files))
                }
            }
        } catch (e: Exception) {
            error(500, e.toString())
        }
        // a text body (Twitter's OAuth answers) goes as it is, form-encoded
        val bytes = (reply.body as? String)?.toByteArray() ?: mapper.writeValueAsBytes(reply.body ?: emptyMap<String, Any>())
        exchange.responseHeaders.add("Content-Type", if (reply.body is String) "application/x-www-form-urlencoded" else "application/json; charset=utf-8")
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun normalize(path: String) = path.replace(Regex("/+"), "/").trimEnd('/')

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            into[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    /** A multipart form: each part's name from its Content-Disposition; a part with a file name is a file, the others fields. */
    private fun parseMultipart(raw: ByteArray, boundary: String, into: MutableMap<String, String>, files: MutableMap<String, ByteArray>) {
        // ISO-8859-1 maps each byte to one char, so a part's bytes come back unchanged
        raw.toString(Charsets.ISO_8859_1).split("--$boundary").drop(1).filter { it.contains("\r\n\r\n") }.forEach { part ->
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            if ("filename=" in head) files[name] = content.toByteArray(Charsets.ISO_8859_1) else into[name] = content
        }
    }

    private fun route(request: Request): Reply {
        val handler = routes[request.path] ?: routes[request.path.substringBeforeLast('/') + "/*"]
            ?: routes[request.path.replace(Regex("/\\d+(?=/|$)"), "/{}")]
            // a room's EC pages by its URL key (the room is looked up at each request)
            ?: routes[request.path.replace(Regex("^/api/ec/room/[^/]+/"), "/api/ec/room/{key}/").replace(Regex("/\\d+(?=/|$)"), "/{}")]
        return handler?.invoke(request) ?: error(404, "No such API: ${request.path}")
    }

    /** Body [{id, method, params}]; reply [{id, method, result}] in the same order. */
    private fun batch(body: String, user: User?, session: String?): Reply = Reply(200, mapper.readTree(body).map { call ->
        val params = HashMap<String, String>()
        call.path("params").fields().forEach { (name, value) -> params[name] = value.asText() }
        val method = call.path("method").asText()
        val reply = route(Request(normalize(method), params, user, session))
        // Each result carries the HTTP status it would have had on its own.
        val result = (reply.body as? Map<*, *>)?.plus("JSON_RPC_HTTP_STATUS_CODE" to reply.status) ?: reply.body
        mapOf("id" to call.path("id").asInt(), "method" to method, "result" to result)
    })

    private fun ok(vararg fields: Pair<String, Any?>) = Reply(200, mapOf(*fields))

    /** The app's error shape: {errors: [{error_user_msg, message, code}]}. */
    fun error(status: Int, message: String) =
        Reply(status, mapOf("errors" to listOf(mapOf("error_user_msg" to message, "message" to message, "code" to status))))

    private fun noRoom() = error(404, "This room does not exist")

    private fun loginRequired() = error(401, "Please log in")

    private fun Request.room() = state.rooms[int("room_id")]
    /** The room whose URL key is the fifth segment of the path, as in /api/ec/room/{url_key}/items. */
    private fun Request.keyedRoom() = path.split('/')[4].let { key -> state.rooms.values.firstOrNull { it.urlKey == key } }

    private fun ownedRoom(user: User) = state.rooms.values.firstOrNull { it.owner === user }

    private fun now() = System.currentTimeMillis() / 1000

    private fun streams(room: Room) = if (!room.onAir) emptyList() else
        listOf(mapOf("type" to "hls", "id" to 1, "label" to "original", "quality" to 1000, "url" to "${baseUrl}live/${room.liveId}/index.m3u8"))

    /** One live in the shape of both OnLiveRoom and the legacy RoomInfoOnLive cell. */
    private fun live(room: Room, user: User?) = mapOf(
        "cell_type" to 100, "room_id" to room.id, "live_id" to room.liveId, "main_name" to room.name,
        "genre_id" to room.genreId, "genre_name" to room.genreName, "view_num" to room.viewers.size,
        "started_at" to room.startedAt, "bcsvr_key" to room.bcsvrKey, "is_follow" to (user != null && user.id in room.followers),
        "streaming_url_list" to streams(room), "premium_room_type" to if (room.isVR) 0 else room.liveType, "tags" to listOfNotNull("VR".takeIf { room.isVR }),
    )

    private fun onAir() = state.rooms.values.filter { it.onAir }

    private fun homeContents(r: Request): Reply {
        val lives = onAir()
        val sections = mutableListOf(mapOf("type" to "onlives", "title" to "On live", "category_id" to 0, "lives" to lives.map { live(it, r.user) }))
        r.user?.let { user ->
            sections += mapOf("type" to "follow", "title" to "Following", "category_id" to 1, "lives" to lives.filter { user.id in it.followers }.map { live(it, user) })
        }
        sections += mapOf("type" to "story", "title" to "Pick up", "category_id" to 2, "pickup_onlives" to lives.map { story(it) })
        return ok("type" to "top", "bcsvr_host" to HOST, "bcsvr_port" to push.port, "contents" to sections)
    }

    /** A genre tab's lives on air, [GENRE_PAGE] a page; a page token is the index of the page's first live. */
    private fun genreContents(r: Request, genreId: Int): Reply {
        val lives = onAir().filter { it.genreId == genreId }
        val from = r.params["page_token"]?.toIntOrNull() ?: 0
        val next = (from + GENRE_PAGE).takeIf { it < lives.size }?.toString().orEmpty()
        return ok("type" to "genre", "bcsvr_host" to HOST, "bcsvr_port" to push.port, "contents" to mapOf("current_page_token" to from.toString(), "next_page_token" to next,
            "has_upcoming" to state.rooms.values.any { it.genreId == genreId && !it.onAir && it.nextLiveAt > now() }, "lives" to lives.drop(from).take(GENRE_PAGE).map { live(it, r.user) }))
    }

    /** The lives' starts, oldest first; from started_at on ("asc") or back from it, latest first ("desc"). */
    private fun timeTables(r: Request): Reply {
        val from = r.params["started_at"]?.toLongOrNull()
        val lives = onAir().sortedBy { it.startedAt }.let { all ->
            when {
                from == null -> all
                r.params["order"] == "desc" -> all.filter { it.startedAt <= from }.reversed()
                else -> all.filter { it.startedAt >= from }
            }
        }
        return ok("time_tables" to lives.map {
            mapOf("room_id" to it.id, "main_name" to it.name, "image" to "${baseUrl}img/room/${it.id}.png", "started_at" to it.startedAt,
                "view_num" to it.viewers.size, "is_onlive" to it.onAir, "is_follow" to (r.user != null && r.user.id in it.followers))
        })
    }

    private fun story(room: Room) = mapOf("type" to "live", "room_id" to room.id, "live_id" to room.liveId, "room_name" to room.name,
        "room_image_url" to "${baseUrl}img/room/${room.id}.png", "video_url" to (streams(room).firstOrNull()?.get("url") as String?).orEmpty(), "telop" to room.telop)

    /** All lives first, then one group a genre, which says whether a room of it has announced its next live. */
    private fun onLives(r: Request): Reply {
        val groups = listOf(Triple(0, "Popular", onAir())) + onAir().groupBy { it.genreId }.map { (genre, rooms) -> Triple(genre, rooms[0].genreName, rooms) }
        return ok("bcsvr_host" to HOST, "bcsvr_port" to push.port, "onlives" to groups.map { (genre, name, rooms) ->
            mapOf("genre_id" to genre, "genre_name" to name, "lives" to rooms.map { live(it, r.user) },
                "has_upcoming" to state.rooms.values.any { it.genreId == genre && !it.onAir && it.nextLiveAt > now() })
        })
    }

    private fun liveInfo(r: Request): Reply {
        val room = r.room() ?: return noRoom()
        if (room.onAir) r.user?.let { room.viewers += it.id }
        return ok("room_id" to room.id, "live_id" to room.liveId, "live_status" to if (room.onAir) 2 else 1, "live_type" to room.liveType,
            "bcsvr_host" to HOST, "bcsvr_port" to push.port, "bcsvr_key" to room.bcsvrKey, "view_num" to room.viewers.size,
            "is_enquete" to (room.enqueteNum > 0), "enquete_gift_num" to room.enqueteNum, "is_enquete_result" to (room.enqueteResult != null))
    }

    /** The share of each vote gift (the first enqueteNum gifts) among those given in the room since the vote began. */
    private fun votingResult(room: Room): Map<String, Any?> {
        val options = state.gifts.values.take(room.enqueteNum)
        val counts = options.associate { gift -> gift.id to room.gifts.filter { it["gift_id"] == gift.id && (it["created_at"] as Number).toLong() >= room.enqueteStartedAt }.sumOf { it["num"] as Int } }
        val total = counts.values.sum()
        return mapOf("t" to 4, "created_at" to now(), "i" to "${baseUrl}img/gift/", "v" to "1", "question_num" to options.size,
            "l" to options.map { val rate = if (total == 0) 0f else counts.getValue(it.id) * 100f / total
                mapOf("id" to it.id, "rate" to rate, "gr" to Math.round(rate), "image" to "${baseUrl}img/gift/${it.id}.png") })
    }

    private fun giftJson(gift: Gift) = mapOf("gift_id" to gift.id, "gift_name" to gift.name, "point" to gift.point, "free" to gift.free, "image" to "${baseUrl}img/gift/${gift.id}.png")

    private fun giftList(): Reply {
        val gifts = state.gifts.values.map { giftJson(it) }
        return ok("normal" to gifts, "gift_groups" to listOf(mapOf("name" to "Gifts", "is_default" to true, "gift_list" to gifts)))
    }

    /** The user's free gifts, and among them the vote gifts of the room's running vote (none while no vote runs). */
    private fun currentUser(r: Request): Reply {
        val user = r.user ?: return ok("is_login" to false)
        val votes = r.room()?.let { room -> state.gifts.values.take(room.enqueteNum).map { it.id } }.orEmpty()
        val gifts = freeGifts(user)
        return ok("is_login" to true, "user_id" to user.id, "account_id" to user.accountId, "name" to user.name, "avatar_id" to user.avatarId,
            "gold" to user.gold, "gift_list" to mapOf("normal" to gifts, "enquete" to gifts.filter { it["gift_id"] in votes }),
            "is_confirm_gifting_use_gold" to user.confirmsPaidGifts)
    }

    private fun freeGifts(user: User?) = if (user == null) emptyList() else
        state.gifts.values.filter { it.free }.map { mapOf("gift_id" to it.id, "free_num" to state.freeLeft(user, it)) }

    /** Gift points a user gave in this room, highest first. */
    private fun ranking(room: Room) = room.gifts.groupBy { it["user_id"] as Int }
        .map { (id, gifts) -> id to gifts.sumOf { g -> state.gifts.getValue(g["gift_id"] as Int).point * (g["num"] as Int) } }
        .sortedByDescending { it.second }
        .mapIndexed { i, (id, point) -> state.users.getValue(id).let { mapOf("user_id" to id, "name" to it.name, "avatar_id" to it.avatarId, "rank" to i + 1, "point" to point) } }

    /** The owner goes on air: a new live (or the same one on a restart while on air) with the tags sent as live_tag_name_N. */
    private fun encoderLiveStart(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val room = ownedRoom(user) ?: return error(403, "You have no room")
        if (!(room.onAir && r.int("restart_live") == 1)) state.startLive(room)
        room.liveType = r.int("live_type")
        room.price = r.int("price")
        room.liveTags = r.params.filterKeys { it.startsWith("live_tag_name_") }.toSortedMap().values.toList()
        return ok("live_id" to room.liveId, "bcsvr_key" to room.bcsvrKey, "bcsvr_host" to HOST, "bcsvr_port" to push.port, "started_at" to room.startedAt)
    }

    /** Only the room owner sets the telop of their own room; the change goes out on the socket. */
    private fun setTelop(r: Request, telop: String?): Reply {
        val user = r.user ?: return loginRequired()
        val room = ownedRoom(user) ?: return error(403, "You have no room")
        room.telop = telop
        // type 8 shows the telop, type 9 hides it
        if (room.onAir) push.send(room.bcsvrKey, mapper.writeValueAsString(if (telop == null) mapOf("t" to 9) else mapOf("t" to 8, "telop" to telop)))
        return ok("ok" to true)
    }

    private fun postComment(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val room = state.roomByLive(r.int("live_id")) ?: return error(404, "This live has ended")
        val text = r.params["comment"].orEmpty().trim()
        if (text.isEmpty()) return error(400, "Enter a comment")
        if (room.smsAuthOnly) return Reply(403, mapOf("errors" to listOf(mapOf("error_user_msg" to "SMS authentication is needed", "code" to 403, "error_type" to "sms_not_authenticated"))))
        val at = now()
        // a VR room's comment keeps where it stands in the room (lon, lat, rad), as the VR room posts it
        val place = listOf("lon", "lat", "rad").mapNotNull { key -> r.params[key]?.toIntOrNull()?.let { key to it } }
        room.comments += mapOf("user_id" to user.id, "name" to user.name, "avatar_id" to user.avatarId, "comment" to text, "created_at" to at) + place
        val comment = mapOf("t" to 1, "u" to user.id, "ac" to user.name, "av" to user.avatarId, "cm" to text, "created_at" to at) + place
        push.send(room.bcsvrKey, mapper.writeValueAsString(comment))
        translation.send(room, comment)
        return ok("ok" to 1, "comment" to text, "ua" to 0, "class_level" to 0)
    }

    /** Free gifts use the user's stock of that gift, paid ones take point x num from the user's gold. */
    private fun gifting(r: Request, free: Boolean): Reply {
        val user = r.user ?: return loginRequired()
        val room = state.roomByLive(r.int("live_id")) ?: return error(404, "This live has ended")
        val gift = state.gifts[r.int("gift_id")]?.takeIf { it.free == free } ?: return error(404, "This gift does not exist")
        val num = r.int("num").coerceAtLeast(1)
        val cost = gift.point * num
        if (free) {
            val left = state.freeLeft(user, gift)
            if (left < num) return ok("ok" to false, "error" to "No ${gift.name} left")
            user.freeGifts[gift.id] = left - num
        } else {
            if (user.gold < cost) return ok("ok" to false, "error" to "Not enough points")
            user.gold -= cost
        }
        val at = now()
        val type = if (free) 2 else 1
        room.gifts += mapOf("user_id" to user.id, "name" to user.name, "avatar_id" to user.avatarId, "gift_id" to gift.id, "num" to num, "gift_type" to type, "created_at" to at)
        push.send(room.bcsvrKey, mapper.writeValueAsString(mapOf("t" to 2, "u" to user.id, "ac" to user.name, "av" to user.avatarId, "g" to gift.id, "n" to num, "gt" to type, "created_at" to at)))
        collaboration.onGift(room, user, cost.toLong())
        return ok("ok" to true, "gift_id" to gift.id, "gift_name" to gift.name, "n" to num, "use_gold" to if (free) 0 else cost, "add_point" to cost,
            "remaining_point" to user.gold, "remaining_num" to (if (free) user.freeGifts[gift.id] else 0))
    }

    /** Sends the user's whole stock of every free gift at once, as one gift log entry a gift. */
    private fun bulkGiftingFree(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val room = state.roomByLive(r.int("live_id")) ?: return error(404, "This live has ended")
        val sent = state.gifts.values.filter { it.free && state.freeLeft(user, it) > 0 }.map { gift ->
            val num = state.freeLeft(user, gift)
            user.freeGifts[gift.id] = 0
            room.gifts += mapOf("user_id" to user.id, "name" to user.name, "avatar_id" to user.avatarId, "gift_id" to gift.id, "num" to num, "gift_type" to 2, "created_at" to now())
            push.send(room.bcsvrKey, mapper.writeValueAsString(mapOf("t" to 2, "u" to user.id, "ac" to user.name, "av" to user.avatarId, "g" to gift.id, "n" to num, "gt" to 2, "created_at" to now())))
            mapOf("gift_id" to gift.id, "gift_name" to gift.name, "num" to num, "add_point" to gift.point * num, "remaining_num" to 0, "gift_type" to 2)
        }
        if (sent.isEmpty()) return ok("ok" to false, "error" to "No free gifts left")
        return ok("ok" to true, "gifts" to sent)
    }

    private fun roomProfile(r: Request): Reply {
        val room = r.room() ?: return noRoom()
        return ok("room_id" to room.id, "main_name" to room.name, "image" to "${baseUrl}img/room/${room.id}.png", "description" to room.description, "room_url_key" to room.urlKey,
            "genre_id" to room.genreId, "genre_name" to room.genreName, "live_id" to room.liveId, "is_onlive" to room.onAir,
            "view_num" to room.viewers.size, "follower_num" to room.followers.size, "is_follow" to (r.user != null && r.user.id in room.followers),
            "push_send_status" to r.user?.let { pushSettings[it.id to room.id] }, "paid_live_prices" to PAID_LIVE_PRICES.map { mapOf("value" to it, "label" to "$it G") },
            // the owner may start a normal or a paid live
            "startable_live_types" to if (r.user != null && room.owner === r.user) listOf(0, 2) else null,
            // every room has its fan room (FanRoom); the avatars it gives its fans, when it has any
            "is_talk_opened" to true, "displayed_medals" to awards.medals(room).take(1), "avatar" to room.avatarIds.takeIf { it.isNotEmpty() }?.let { ids -> mapOf("list" to ids.map { "${baseUrl}img/avatar/$it.png" }) },
            "collaboration_broadcast" to collaboration.broadcastOf(room),
            // a room in a collaboration may battle its partner: its room menu has the VS tab
            "is_collaboration_battle_enabled" to (collaboration.partnerOf(room) != null),
            // every room takes recommendations; the profile shows one that the review has published
            "recommend_comment_open_status" to 1, "recommend_comment_list" to publishedComments(room).take(1))
    }

    /** The room's recommend comments that the service's review has published (status 1). */
    private fun publishedComments(room: Room) = room.recommendComments.entries.filter { it.value["status"] == 1 }
        .map { (id, c) -> mapOf("created_at" to c["created_at"], "comment" to c["comment"], "user" to mapOf("name" to c["name"], "image" to c["avatar_url"], "user_id" to id.toString())) }

    /** Each user's live-start ("on_live") and fan-room ("fan_room") notifications of a room, both on until changed. */
    private val pushSettings = HashMap<Pair<Int, Int>, MutableMap<String, Boolean>>()

    /** status: on_live_on, on_live_off, fan_room_on or fan_room_off. */
    private fun updatePushSendStatus(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val room = r.room() ?: return noRoom()
        val status = r.params["status"].orEmpty()
        val key = status.substringBeforeLast('_')
        if (key != "on_live" && key != "fan_room") return error(400, "Unknown notification setting")
        val setting = pushSettings.getOrPut(user.id to room.id) { mutableMapOf("on_live" to true, "fan_room" to true) }
        setting[key] = status.endsWith("_on")
        return ok("ok" to true, "push_send_status" to setting)
    }

    /** GET: the owner's last tags and those of the lives on air; POST: the owner sets the tags of their live (live_tag_name_1, _2, ...). */
    private fun liveTags(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        if (r.method == "POST") {
            val room = state.roomByLive(r.int("live_id"))?.takeIf { it.owner === user } ?: return error(403, "Only the owner of the live sets its tags")
            room.liveTags = generateSequence(1) { it + 1 }.map { r.params["live_tag_name_$it"] }.takeWhile { it != null }.filterNotNull().toList()
            return ok()
        }
        fun items(names: List<String>) = names.mapIndexed { i, name -> mapOf("id" to i + 1, "name" to name, "type" to 1) }
        return ok("live_tags" to mapOf("histories" to items(ownedRoom(user)?.liveTags.orEmpty()), "recommends" to items(onAir().flatMap { it.liveTags }.distinct())))
    }

    /** GET: a room's welcome comment; POST / DELETE: the owner sets or clears their own room's. */
    private fun welcomeComment(r: Request): Reply {
        if (r.method == "GET") return r.room()?.let { ok("comment" to it.welcomeComment, "is_pinned" to it.welcomePinned) } ?: noRoom()
        val room = (r.user ?: return loginRequired()).let { ownedRoom(it) } ?: return error(403, "You have no room")
        room.welcomeComment = if (r.method == "DELETE") "" else r.params["comment"].orEmpty()
        room.welcomePinned = if (r.method == "DELETE") 0 else r.int("is_pinned")
        return ok()
    }

    /** GET: a room's theme; POST / DELETE: the owner sets or clears their own room's. */
    private fun liverTheme(r: Request): Reply {
        if (r.method == "GET") return r.room()?.let { ok("title" to it.themeTitle, "detail" to it.themeDetail) } ?: noRoom()
        val room = (r.user ?: return loginRequired()).let { ownedRoom(it) } ?: return error(403, "You have no room")
        room.themeTitle = if (r.method == "DELETE") "" else r.params["title"].orEmpty()
        room.themeDetail = if (r.method == "DELETE") "" else r.params["detail"].orEmpty()
        return ok()
    }

    /** One recommendation a user a room; a new post replaces it and goes back under review (status 2). */
    private fun postRecommendComment(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val room = r.room() ?: return noRoom()
        val text = r.params["comment"].orEmpty().trim()
        if (text.isEmpty()) return error(400, "Enter a comment")
        val at = now()
        room.recommendComments[user.id] = mapOf("comment" to text, "status" to 2, "name" to user.name, "avatar_url" to "${baseUrl}img/avatar/${user.avatarId}.png",
            "created_at" to (room.recommendComments[user.id]?.get("created_at") ?: at), "updated_at" to at)
        return ok()
    }

    /** A report of a live (by live_id or room_id) in one of the two listed categories, kept on the room. */
    private fun liveReport(r: Request): Reply {
        val room = r.room() ?: state.rooms.values.firstOrNull { it.onAir && it.liveId == r.int("live_id") } ?: return noRoom()
        if (r.int("category_id") !in 1..2) return error(400, "Please choose a category")
        if (r.params["comment"].isNullOrBlank()) return error(400, "Please write what happened")
        room.reports += mapOf("user_id" to r.user?.id, "category_id" to r.int("category_id"), "comment" to r.params["comment"])
        return ok("message" to "Thank you for your report")
    }

    /**
     * A logged-in viewer's report of a user in a room; with is_blocked_post the room's owner also blocks the user's posts. The
     * report form's report (with a category) tells what happened; the user dialog's report sends the user and room alone.
     */
    private fun userReport(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val room = r.room() ?: return noRoom()
        val target = state.users[r.int("user_id")] ?: return error(404, "This user does not exist")
        if ("category_id" in r.params && r.params["comment"].isNullOrBlank()) return error(400, "Please write what happened")
        room.reports += mapOf("user_id" to user.id, "reported_user_id" to target.id, "category_id" to r.int("category_id"),
            "place_id" to r.int("place_id"), "comment" to r.params["comment"])
        if (r.int("is_blocked_post") == 1 && room.owner === user) room.blockedPosters += target.id
        return ok("message" to "Thank you for your report")
    }

    /** The room's owner blocks (status 1) or unblocks a user's posts in the room. */
    private fun blockPost(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val room = r.room() ?: return noRoom()
        if (room.owner !== user) return error(403, "Only the room's owner can block posts")
        if (r.int("status") == 1) room.blockedPosters += r.int("user_id") else room.blockedPosters -= r.int("user_id")
        return ok("message" to "Blocked")
    }

    private fun follow(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val room = r.room() ?: return noRoom()
        if (r.int("flag") == 1) room.followers += user.id else room.followers -= user.id
        return ok("ok" to true)
    }

    private fun userProfile(r: Request): Reply {
        val user = state.users[r.int("user_id")] ?: return error(404, "This user does not exist")
        val room = ownedRoom(user)
        return ok("user_id" to user.id, "name" to user.name, "avatar_id" to user.avatarId,
            "room_profile" to room?.let { mapOf("room_id" to it.id, "main_name" to it.name, "follower_num" to it.followers.size, "league_label" to awards.gradeName(it)) })
    }

    /** A guest has no account: 404, which the app's user helpers take as logged out. */
    private fun account(r: Request): Reply {
        val user = r.user ?: return error(404, "Please log in")
        val room = ownedRoom(user)
        return ok("user_id" to user.id, "account_id" to user.accountId, "name" to user.name, "gold" to user.gold,
            "room_id" to (room?.id ?: 0), "is_room_owner" to (room != null), "ended_event_id" to (room?.let { endedEvent(it) }?.id ?: 0),
            "web_purchase_info" to user.webPurchase, "twitter_auth" to (user.twitter != null), "facebook_auth" to (user.facebook != null))
    }

    private fun processReceipt(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val purchase = mapper.readTree(r.params["data"].orEmpty())
        val pack = state.goldProducts.firstOrNull { it.productId == purchase.path("productId").asText() } ?: return error(400, "No such product")
        val token = purchase.path("purchaseToken").asText().takeIf { it.isNotEmpty() } ?: return error(400, "The receipt has no purchase token")
        val credited = state.receipts.add(token)
        if (credited) user.gold += pack.gold.toInt()
        return ok("token" to token, "recovery" to if (credited && r.params["recovery"] == "1") pack.gold else 0)
    }

    /** The event the room took part in that ended last. */
    private fun endedEvent(room: Room) = state.events.values.filter { it.endedAt < now() && room.id in it.rooms }.maxByOrNull { it.endedAt }

    /** The radio pictures that the rooms' owners uploaded; the n-th is picture 4 + n, after the presets. */
    val radioUploads = ArrayList<ByteArray>()

    /** The ended lives' results by live id: when each live ran, its viewers at the end, its comments and the gifts given during it. */
    private val liveResults = HashMap<Int, Map<String, Any?>>()

    private fun liveResult(room: Room): Map<String, Any?> {
        val end = now()
        val during = { entries: List<Map<String, Any?>> -> entries.filter { (it["created_at"] as Number).toLong() >= room.startedAt } }
        val gifts = during(room.gifts).sumOf { (it["num"] as Number).toInt() }
        return mapOf("room_id" to room.id, "result_message" to "${room.name}'s live has ended", "live_start" to room.startedAt, "live_end" to end,
            "view_uu" to room.viewers.size, "comment_num" to during(room.comments).size, "total_gift_num" to gifts, "non_battle_gift_num" to gifts,
            "non_battle_live_time" to end - room.startedAt)
    }

    /** The user's room's place and points in an ended event it took part in. */
    private fun eventResult(r: Request): Reply {
        val room = r.user?.let { ownedRoom(it) } ?: return error(403, "You have no room")
        val event = state.events[r.int("event_id")]?.takeIf { it.endedAt < now() && room.id in it.rooms } ?: return noEvent()
        val points = event.rooms.associateWith { id -> ranking(state.rooms.getValue(id)).sumOf { it["point"] as Int } }
        val point = points.getValue(room.id)
        val rank = 1 + points.values.count { it > point }
        return ok("result_message" to "${room.name} finished ${event.name} in place $rank", "rank" to rank, "point" to point,
            "event_name" to event.name, "event_url_key" to "event${event.id}", "event_image" to "${baseUrl}img/event/${event.id}.png")
    }

    /** Stores the birthday when all three parts come, and the gender and consent when given. */
    private fun requiredInfo(r: Request, vararg date: String): Reply {
        val user = r.user ?: return loginRequired()
        if (date.all { r.params[it] != null }) user.birthday = "%04d-%02d-%02d".format(r.int(date[0]), r.int(date[1]), r.int(date[2]))
        r.params["gender"]?.let { user.gender = r.int("gender") }
        r.params["is_legal_representative_agreed"]?.let { user.legalAgreed = r.int("is_legal_representative_agreed") }
        return ok("ok" to true)
    }

    /** A wrong id or password answers 200 with the form error, as the app's ResultResponse reads it. */
    private fun login(r: Request): Reply {
        val user = state.users.values.firstOrNull { it.accountId == r.params["account_id"] && it.password == r.params["password"] }
            ?: return ok("ok" to false, "error" to "The ID or password is wrong")
        return openSession(user)
    }

    private fun openSession(user: User): Reply {
        val session = UUID.randomUUID().toString()
        state.sessions[session] = user.id
        val room = ownedRoom(user)
        return Reply(200, mapOf("ok" to true, "user_id" to user.id, "account_id" to user.accountId, "name" to user.name, "room_id" to (room?.id ?: 0), "is_room_owner" to (room != null)),
            mapOf("Set-Cookie" to "$COOKIE=$session; Path=/"))
    }

    /** The app's session (a guest gets one here) is what Twitter's way back comes for. */
    private fun twitterOneTimeToken(r: Request): Reply {
        val session = r.session ?: UUID.randomUUID().toString()
        val token = UUID.randomUUID().toString()
        state.twitterRequests[token] = session
        return Reply(200, mapOf("one_time_token" to token), if (r.session == null) mapOf("Set-Cookie" to "$COOKIE=$session; Path=/") else emptyMap())
    }

    private fun twitterGrant(r: Request, token: String, secret: String) = state.twitterGrants.values.firstOrNull { it.token == r.params[token] && it.secret == r.params[secret] }

    /** A Twitter log-in opens the session of the user the granted account is connected to (no_user when none); a sign-up first makes that user. */
    private fun twitterSignUp(r: Request): Reply {
        val grant = twitterGrant(r, "access_token", "access_token_secret") ?: return error(400, "Twitter has not granted this")
        if (r.params["type"] == "register" && state.users.values.none { it.twitter == grant.account }) {
            val id = state.users.keys.max() + 1
            state.users[id] = User(id, grant.account, UUID.randomUUID().toString(), grant.account, 0, 0).also { it.twitter = grant.account }
        }
        return state.users.values.firstOrNull { it.twitter == grant.account }?.let(::openSession)
            ?: ok("ok" to false, "no_user" to "1", "error" to "No user has this Twitter account")
    }

    /** The Facebook account that the request's token stands for; null without a token. */
    private fun facebookAccount(r: Request) = r.params["user_access_token"]?.takeIf { it.isNotEmpty() }?.let { state.facebookTokens.getOrPut(it) { state.facebookAccount } }

    /** A Facebook sign-up makes a user with the ID asked for, named as the Facebook account and connected to it, and logs her in. */
    private fun facebookSignUp(r: Request): Reply {
        val account = facebookAccount(r) ?: return error(400, "Log in to Facebook first")
        val accountId = r.params["account_id"].orEmpty().trim()
        when {
            accountId.isEmpty() -> return ok("ok" to false, "error" to "Enter an ID")
            state.users.values.any { it.accountId == accountId } -> return ok("ok" to false, "error" to "This ID is taken")
            state.users.values.any { it.facebook == account } -> return ok("ok" to false, "error" to "This Facebook account already has a user")
        }
        val id = state.users.keys.max() + 1
        return openSession(User(id, accountId, UUID.randomUUID().toString(), account, 0, 0).also { it.facebook = account; state.users[id] = it })
    }

    /** A new account starts with no points and is logged in at once. */
    private fun signUp(r: Request): Reply {
        val accountId = r.params["account_id"].orEmpty()
        val password = r.params["password"].orEmpty()
        when {
            accountId.isEmpty() || password.isEmpty() -> return ok("ok" to false, "error" to "Enter an ID and a password")
            password != r.params["password_confirm"] -> return ok("ok" to false, "error" to "The passwords do not match")
            state.users.values.any { it.accountId == accountId } -> return ok("ok" to false, "error" to "This ID is taken")
        }
        val id = state.users.keys.max() + 1
        state.users[id] = User(id, accountId, password, r.params["name"].orEmpty().ifEmpty { accountId }, r.int("avatar_id"), 0)
        return login(Request(r.path, mapOf("account_id" to accountId, "password" to password), null, null))
    }

    private fun menu(label: String, url: String) = mapOf("label" to label, "url" to url)

    private fun sideNavi(r: Request): Reply {
        val account = if (r.user == null) listOf(menu("Log in", "showroom:///login"), menu("Sign up", "showroom:///signup"))
        else listOf(menu("Log out", "showroom:///logout"))
        // a room's owner also gets the host's broadcast page, which the app opens with its recommended event
        val owner = r.user?.let { ownedRoom(it) }?.let { listOf(menu("Broadcast", "${baseUrl}broadcast")) }.orEmpty()
        return ok("profile_url" to "${baseUrl}user/my_profile", "has_sns_unconnected_alert" to false, "menu_list" to listOf(
            listOf(menu("On live", "showroom:///onlives"), menu("Timetable", "showroom:///timetable"), menu("Talk", "showroom:///talks")) + owner,
            listOf(menu("Region", "showroom:///region"), menu("Settings", "showroom:///setting")) + account,
        ))
    }

    private fun noEvent() = error(404, "This event does not exist")

    /** An achieved mission's reward remains until it is received; progress counts the user's comments or gifts. Each mission has one level. */
    private fun missionJson(user: User?, mission: Mission) = mapOf(
        "mission_id" to mission.id, "title" to mission.title, "reward_type" to "gift", "reward_id" to mission.rewardGift,
        "reward" to state.gifts.getValue(mission.rewardGift).name, "current_value" to (user?.let { minOf(state.progress(it, mission), mission.target) } ?: 0),
        "target_value" to mission.target, "remain_reward" to if (user != null && state.progress(user, mission) >= mission.target && mission.id !in user.receivedMissions) 1 else 0,
        "current_level" to 1, "max_level" to 1, "is_daily" to "1", "is_active" to "1",
    )

    private fun missions(r: Request): Reply {
        val day = now() / 86400 * 86400
        return ok("genre_list" to listOf(mapOf("genre" to "daily", "name" to "Daily missions", "current_period" to "day",
            "day" to mapOf("start_at" to day, "end_at" to day + 86400, "single_mission" to state.missions.map { missionJson(r.user, it) }))))
    }

    /** The first receive of an achieved mission adds one free gift; a second one finds no reward left. */
    private fun receiveMission(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val mission = state.missions.firstOrNull { it.id == r.int("mission_id") } ?: return error(404, "This mission does not exist")
        if (state.progress(user, mission) < mission.target) return error(400, "This mission is not achieved yet")
        val first = user.receivedMissions.add(mission.id)
        if (first) state.gifts.getValue(mission.rewardGift).let { user.freeGifts[it.id] = state.freeLeft(user, it) + 1 }
        return ok("mission" to missionJson(user, mission), "received_reward_type" to if (first) listOf("gift") else emptyList())
    }

    private fun eventJson(event: Event, user: User?) = mapOf(
        "event_type" to "ranking", "event_id" to event.id, "event_name" to event.name, "event_description" to "",
        "image" to "${baseUrl}img/event/${event.id}.png", "event_url" to "${baseUrl}event/${event.id}",
        "started_at" to event.startedAt, "ended_at" to event.endedAt, "is_favorite" to (user != null && user.id in event.favoriteOf),
    )

    /** The viewers' gift points in one of the event's rooms, highest first, with the asking user's own place. */
    private fun contributionRanking(r: Request): Reply {
        val event = state.events[r.int("event_id")]?.takeIf { r.int("room_id") in it.rooms } ?: return noEvent()
        val ranking = ranking(state.rooms.getValue(r.int("room_id")))
        val me = ranking.firstOrNull { it["user_id"] == r.user?.id }
        return ok("ranking" to ranking, "me" to me, "my_point" to (me?.get("point") ?: 0), "event" to eventJson(event, r.user))
    }

    /** The event's rooms by the gift points they received, and the asked room's place with its gaps to the rooms above and below. */
    private fun eventRanking(r: Request): Reply {
        val event = state.events[r.segment(3)] ?: return noEvent()
        val rooms = event.rooms.map { state.rooms.getValue(it) }.map { it to ranking(it).sumOf { u -> u["point"] as Int } }
            .sortedByDescending { it.second }
            .mapIndexed { i, (room, point) -> mapOf("rank" to i + 1, "point" to point, "room" to mapOf("room_id" to room.id, "name" to room.name,
                "image" to "${baseUrl}img/room/${room.id}.png", "image_square" to "${baseUrl}img/room/${room.id}.png")) }
        val i = rooms.indexOfFirst { (it["room"] as Map<*, *>)["room_id"] == r.int("room_id") }
        val points = rooms.map { it["point"] as Int }
        val target = rooms.getOrNull(i)?.plus(mapOf("gap" to (points.getOrNull(i - 1)?.minus(points[i]) ?: 0),
            "lower_gap" to (points.getOrNull(i + 1)?.let { points[i] - it } ?: 0)))
        return ok("event" to eventJson(event, r.user), "ranking" to rooms, "target_room_ranking" to target)
    }

    private fun runningEventOf(room: Room) = state.events.values.firstOrNull { now() in it.startedAt..it.endedAt && room.id in it.rooms }

    /** The room's place among the event's rooms by the gift points they received, with the ranks of the rooms above and below (0 where none is) and its gaps to them. */
    private fun placeIn(event: Event, room: Room): Map<String, Int> {
        val points = event.rooms.map { id -> id to ranking(state.rooms.getValue(id)).sumOf { u -> u["point"] as Int } }.sortedByDescending { it.second }
        val i = points.indexOfFirst { it.first == room.id }
        return mapOf("rank" to i + 1, "point" to points[i].second, "gap" to (points.getOrNull(i - 1)?.second?.minus(points[i].second) ?: 0),
            "lower_gap" to (points.getOrNull(i + 1)?.let { points[i].second - it.second } ?: 0),
            "next_rank" to i, "lower_rank" to (if (i + 1 < points.size) i + 2 else 0))
    }

    /** The room's running event, if it entered one, with its place and its top viewers; and its liver support gauge, if it has one. */
    private fun eventAndSupport(r: Request): Reply {
        val room = r.room() ?: return noRoom()
        val event = runningEventOf(room)?.let { eventJson(it, r.user) + mapOf("ranking" to placeIn(it, room), "contribution_ranking" to ranking(room)) }
        return ok("event" to event, "support" to support.supportJson(room.id, ranking(room)))
    }

    /** The room's place in its running event (the stand-in keeps no genre or gift rankings). */
    private fun allRanking(r: Request): Reply {
        val room = state.rooms[r.segment(3)] ?: return noRoom()
        val event = runningEventOf(room)
        return ok("event_ranking" to event?.let { mapOf("event_id" to it.id, "event_url" to "${baseUrl}event/${it.id}", "image" to "${baseUrl}img/event/${it.id}.png",
            "started_at" to it.startedAt, "ended_at" to it.endedAt, "event_ranking" to placeIn(it, room).let { p -> mapOf("rank" to p["rank"], "higher_gap" to p["gap"]) }) },
            "room_genre_ranking" to null, "gift_ranking" to emptyList<Any>())
    }

    /** POST marks the event as a favorite of the user, DELETE unmarks it. */
    private fun favoriteEvent(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val event = state.events[r.int("event_id")] ?: return noEvent()
        if (r.method == "DELETE") event.favoriteOf -= user.id else event.favoriteOf += user.id
        return ok()
    }

    /** Only a room's owner enters it in an event (is_entry 1) or withdraws it (0). */
    private fun eventEntry(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        val room = r.room() ?: return noRoom()
        if (room.owner !== user) return error(403, "This is not your room")
        val event = state.events[r.int("event_id")] ?: return noEvent()
        if (r.int("is_entry") == 1) event.rooms += room.id else { event.rooms -= room.id; event.declined += room.id }
        return ok()
    }

    /** The ended events the room took part in, latest first, [count] a page. */
    private fun pastEvents(r: Request): Reply {
        val roomId = r.segment(3)
        if (roomId !in state.rooms) return noRoom()
        val ended = state.events.values.filter { it.endedAt < now() && roomId in it.rooms }.sortedByDescending { it.endedAt }
            .let { if (r.params["sort"] == "old") it.asReversed() else it }
        val count = r.params["count"]?.toIntOrNull() ?: 20
        val page = r.params["page"]?.toIntOrNull() ?: 1
        val last = maxOf(1, (ended.size + count - 1) / count)
        return ok("total_entries" to ended.size, "first_page" to 1, "last_page" to last, "current_page" to page,
            "previous_page" to (page - 1).takeIf { it >= 1 }, "next_page" to (page + 1).takeIf { it <= last },
            "events" to ended.drop((page - 1) * count).take(count).map { eventJson(it, r.user) },
            "favorite_events" to state.events.values.filter { r.user != null && r.user.id in it.favoriteOf }.map { eventJson(it, r.user) })
    }

    /** A running event the room has not entered yet. */
    private fun recommendEvent(r: Request): Reply {
        val room = r.room() ?: return noRoom()
        val event = state.events.values.firstOrNull { now() in it.startedAt..it.endedAt && room.id !in it.rooms && room.id !in it.declined } ?: return noEvent()
        return ok("event_id" to event.id, "event_url" to "${baseUrl}event/${event.id}", "image_url" to "${baseUrl}img/event/${event.id}.png",
            "event_name" to event.name, "event_started_at" to event.startedAt, "event_ended_at" to event.endedAt,
            "description" to "", "description_image_url" to "${baseUrl}img/event/${event.id}_description.png")
    }

    private fun regions(r: Request): Reply {
        val current = r.user?.region ?: state.guestRegion
        return ok("is_opened_region_select" to true, "regions" to state.regions.map { mapOf("name" to it, "flag_image_url" to "${baseUrl}img/flag/$it.png", "is_current" to (it == current)) })
    }

    private fun noSong() = error(404, "This song does not exist")

    /** An item of the catalogue as a room shows it: one variation in stock, its picture under img/shop/, the stand-in as its retailer. */
    private fun shopItemJson(item: ShopEntry, room: Room) = mapOf("id" to item.id, "name" to item.name, "price" to item.price, "description" to item.name,
        "is_room_item" to (item.id in room.shopItems), "present_limit" to (room.shopItems[item.id] ?: 0), "present_count" to 0, "present_stock" to SHOP_STOCK,
        "variations" to listOf(mapOf("id" to item.id, "name" to item.name, "stock" to SHOP_STOCK, "images" to listOf("${baseUrl}img/shop/${item.id}.png"))),
        "retailer" to mapOf("id" to 1, "name" to "Stand-in shop"), "retailer_url_with_item_id" to "${baseUrl}ec/items/${item.id}")

    private fun songJson(song: Song, user: User?) = mapOf("request_id" to song.requestId, "song_name" to song.name, "artist_name" to song.artistName,
        "artist_code" to song.artistId, "playtime" to song.playtime, "is_favorite" to (user != null && song.requestId in user.favoriteSongs))

    /** The songs sung most by all users, ranked from 1; rank_diff is "none" (no earlier ranking is kept). */
    private fun karaokeRanking(r: Request): Reply {
        val counts = state.users.values.flatMap { it.sungSongs }.groupingBy { it }.eachCount()
        return ok("results" to counts.entries.sortedByDescending { it.value }.withIndex().associate { (i, entry) ->
            i + 1 to songJson(state.songs.getValue(entry.key), r.user) + mapOf("rank" to i + 1, "rank_diff" to "none") })
    }

    /** GET lists the user's favorite songs, newest first; POST adds and DELETE removes request_id. */
    private fun karaokeFavorites(r: Request): Reply {
        val user = r.user ?: return loginRequired()
        if (r.method == "GET") return ok("tracks" to user.favoriteSongs.reversed().map { songJson(state.songs.getValue(it), user) })
        val song = state.songs[r.params["request_id"]] ?: return noSong()
        if (r.method == "DELETE") user.favoriteSongs.remove(song.requestId) else user.favoriteSongs.add(song.requestId)
        return ok()
    }

    /** Songs whose title or artist, and artists whose name, contain the keyword (last path segment), [size] a page. */
    private fun karaokeSearch(r: Request, size: Int, tracks: Boolean, artists: Boolean): Reply {
        val keyword = URLDecoder.decode(r.path.substringAfterLast('/'), "UTF-8").lowercase()
        val from = (maxOf(r.int("page"), 1) - 1) * size
        val songs = if (!tracks) emptyList() else state.songs.values.filter { keyword in it.name.lowercase() || keyword in it.artistName.lowercase() }
        val found = if (!artists) emptyList() else state.songs.values.filter { keyword in it.artistName.lowercase() }.distinctBy { it.artistId }
        return ok("results" to mapOf("tracks" to songs.drop(from).take(size).map { songJson(it, r.user) },
            "artists" to found.drop(from).take(size).map { mapOf("artist_id" to it.artistId, "artist_name" to it.artistName) },
            "is_track_read_more" to (songs.size > from + size), "is_artist_read_more" to (found.size > from + size)))
    }

    companion object {
        const val HOST = "127.0.0.1"
        const val COOKIE = "sr_id"
        /** The ticket prices an owner may ask for a paid live. */
        val PAID_LIVE_PRICES = listOf(500, 1000)
        /** The yen spent in a month from which a purchase warns the user first. */
        const val MONTHLY_BILLING_ALERT = 1000
        /** How many of each shop item are in stock. */
        const val SHOP_STOCK = 10
        /** How many lives a page of a genre tab holds. */
        const val GENRE_PAGE = 20
    }
}
