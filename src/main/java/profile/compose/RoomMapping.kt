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
    // Nullable fields become "", 0 or an empty list, never null. Talk is never shown as open when
    // displayed on a room. squareImage falls back to image, then "". Only the m entry of each
    // image_list item is kept.
    return RoomProfileUiModel(
        isDisplayedOnRoom = isDisplayedOnRoom,
        isFollowed = is_follow,
        isOfficial = is_official,
        liverBadge = liver_badge ?: LiverBadge.NONE,
        isOwnRoom = isOwnRoom,
        hasSquareImage = image_square.isNullOrEmpty().not(),
        hasRecommendComment = recommend_comment_open_status > 0,
        isTalkOpened = (is_talk_opened && !isDisplayedOnRoom),
        roomId = room_id,
        liveId = live_id,
        mainName = main_name,
        squareImage = image_square ?: image ?: "",
        genreName = genre_name,
        viewNum = view_num,
        roomLevel = room_level,
        liveContinuousDays = live_continuous_days,
        description = description ?: "",
        followerNum = follower_num,
        eventImage = event?.image ?: "",
        eventTerm = event?.started_at ?: 0,
        eventEndTerm = event?.ended_at ?: 0,
        eventName = event?.name ?: "",
        showRankGauge = toShowRankGaugeState(),
        fetalImages = avatar?.list ?: emptyList(),
        imageList = image_list?.mapTo(mutableListOf(), { it.m }) ?: emptyList(),
        voiceList = voice_list ?: emptyList(),
        bannerList = banner_list ?: emptyList(),
        snsList = sns_list ?: emptyList(),
        isOnLive = is_onlive,
        isPremium = premium_room_type== PREMIUM_ROOM_TYPE_ON,
        liveStartedAt = current_live_started_at,
        analyticsRoomEventParam = toRoomEventParam(),
        liveTags = live_tags ?: emptyList(),
        jallaTecRoom = jallaTecRoom?.toSeltaNixSummary(),
        recommendComment = recommend_comment_list?.firstOrNull(),
        displayedMedals = displayed_medals ?: emptyList(),
        badgeList = badge_list ?: emptyList(),
        onLiveRoomStellaEffect = stella_list ?: emptyList(),
        eventAwardList = eventAwardList,
        showGrade = showGrade,
        roomGroupConfigType = (room_group_config_type ?: ""),
        broadcastStyle = BroadcastStyle.fromValue(broadcast_style),
    )
}

/**
 * Copies only the name, total user count and excluded flag.
 */
internal fun JallaTecRoom.toSeltaNixSummary() = RoomProfileJallaTecModel(
    fanName = fanName,
    totalUserCount = totalUserCount,
    isExcluded = isExcluded
)

/**
 * Only a premium_room_type equal to this counts as premium; every other value maps to false.
 */
internal const val PREMIUM_ROOM_TYPE_ON = 1
