/*
 * Maps a fetched RoomProfile, plus separately supplied fan room, award and grade data, into a
 * RoomProfileUiModel. Nullable profile fields fall back to empty strings, empty lists, zero or a
 * NONE badge, so the model carries no nulls for them. The fan room is reduced to a summary through
 * toSeltaNixSummary, and the premium check compares against PREMIUM_ROOM_TYPE_ON.
 */
package profile.compose

import analytics.toRoomEventParam
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import jp.obtarel.showroom.data.source.remote.net.value.EventAward
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge

/**
 * Combines the profile with separately fetched fan room, awards and grade. jallaTecRoom has no
 * default, so every caller must pass it, even as null.
 */
internal fun RoomProfile.toRoomInfo(
    isDisplayedOnRoom: Boolean = false,
    isOwnRoom: Boolean = false,
    jallaTecRoom: JallaTecRoom?,
    eventAwardList: List<EventAward> = emptyList(),
    showGrade: ShowGrade = ShowGrade(),
): RoomProfileUiModel {
    // roomImage prefers a non-empty image_square, then image, then "". isRoomImageSquare is true
    // under the same condition, so it reports whether the square image was chosen. For example,
    // image_square "" with image "x" gives roomImage "x" and isRoomImageSquare false.
    // isShowSeltaNix needs the talk opened and the profile not shown on the room. A missing event
    // yields 0 timestamps and empty texts. imageList keeps only each entry's m field, and only the
    // first recommend comment is kept.
    return RoomProfileUiModel(
        isDisplayedOnRoom = isDisplayedOnRoom,
        isFollowed = is_follow,
        isOfficial = is_official,
        liverBadge = liver_badge ?: LiverBadge.NONE,
        isOwnRoom = isOwnRoom,
        isRoomImageSquare = image_square.isNullOrEmpty().not(),
        isShowRecommendComment = recommend_comment_open_status > 0,
        isShowSeltaNix = (is_talk_opened && !isDisplayedOnRoom),
        roomId = room_id,
        liveId = live_id,
        roomName = main_name,
        roomImage = image_square?.takeIf { it.isNotEmpty() } ?: image ?: "",
        genre = genre_name,
        viewerCount = view_num,
        roomLevel = room_level,
        liveContinuousDays = live_continuous_days,
        roomDescription = description ?: "",
        followerCount = follower_num,
        eventImage = event?.image ?: "",
        eventStartedAt = event?.started_at ?: 0,
        eventEndedAt = event?.ended_at ?: 0,
        eventName = event?.name ?: "",
        showRankGaugeState = toShowRankGaugeState(),
        avatarImageList = avatar?.list ?: emptyList(),
        imageList = image_list?.mapTo(mutableListOf(), { it.m }) ?: emptyList(),
        voiceList = voice_list ?: emptyList(),
        bannerList = banner_list ?: emptyList(),
        snsList = sns_list ?: emptyList(),
        isOnLive = is_onlive,
        isPremiumRoom = premium_room_type== PREMIUM_ROOM_TYPE_ON,
        currentLiveStartedAt = current_live_started_at,
        tracker = toRoomEventParam(),
        liveTags = live_tags ?: emptyList(),
        jallaTecModel = jallaTecRoom?.toSeltaNixSummary(),
        recentRecommendComment = recommend_comment_list?.firstOrNull(),
        medalList = displayed_medals ?: emptyList(),
        badgeList = badge_list ?: emptyList(),
        stellaList = stella_list ?: emptyList(),
        eventAwardList = eventAwardList,
        showGrade = showGrade,
        roomGroupConfigType = (room_group_config_type ?: ""),
        broadcastStyle = BroadcastStyle.fromValue(broadcast_style),
    )
}

/**
 * Copies three fields, with totalUserCount renamed to totalCount.
 */
internal fun JallaTecRoom.toSeltaNixSummary() = RoomProfileJallaTecModel(
    fanName = fanName,
    totalCount = totalUserCount,
    isExcluded = isExcluded
)

/**
 * Only this exact value of premium_room_type marks a room as premium. Every other value maps to
 * false.
 */
internal const val PREMIUM_ROOM_TYPE_ON = 1
