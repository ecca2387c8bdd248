/*
 * Builds one fixed room profile UI model from hard-coded values, with no input. The values stress
 * the layout with very long Japanese texts, large counts, a 101-entry image list, five live tags
 * of varied length, three badges and the default medal set. The rank gauge is built first and
 * passed in as showRankGauge.
 */
package profile.compose

import feature.medal.defaultMedalProvider
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import jp.obtarel.showroom.data.source.remote.net.value.LiveTagItem
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoomBadge
import jp.obtarel.showroom.data.source.remote.net.value.ShowRankRange

internal fun createDummyRoom(): RoomProfileUiModel {
    // The gauge sits at its midpoint (0.5f). Its labels and rank ranges are set independently, so
    // previousRank A and nextRank SS need not match the labels.
    val gauge = ShowRankGaugeState(
        current = 0.5f,
        currentLabel = "SS-1",
        nextLabel = "S-9",
        afterNextLabel = "SS-2",
        currentRank = ShowRankRange.SS,
        previousRank = ShowRankRange.A,
        nextRank = ShowRankRange.SS,
    )
    // The range 0..100 is inclusive, so this list holds 101 "dummy" entries. The same list
    // instance is passed as both fetalImages and imageList.
    val dummyStringMax100 = mutableListOf<String>().apply {
        (0..100).forEach { element ->
            add("dummy")
        }
    }
    // eventEndTerm minus eventTerm is 2,592,000, which is 30 days counted in seconds.
    // liveStartedAt equals eventEndTerm. The description mixes long runs of text with two embedded
    // URLs.
    return RoomProfileUiModel(
        isTalkOpened = true,
        mainName = "ルーム名ルーム名ルーム名ルーム名ルーム名ルーム名ルーム名ルー",
        squareImage = "",
        roomLevel = 199,
        liveContinuousDays = 200,
        description = "ああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああhttps://www.google.com/?hl=ja ああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああああhttps://app.example/notice/list あああああああああああああああああああ",
        followerNum = 123456,
        eventImage = "",
        eventTerm = 1635851286,
        eventEndTerm = 1638443286,
        eventName = "イベントタイトルイベントタイトルイベントタイトルイベントタイトル",
        showRankGauge = gauge,
        fetalImages = dummyStringMax100,
        imageList = dummyStringMax100,
        liveStartedAt = 1638443286,
        liveTags = listOf(
            LiveTagItem(name = "ライブタグ"),
            LiveTagItem(name = "ああああああああああ"),
            LiveTagItem(name = "いいいいいいいいいい"),
            LiveTagItem(name = "ううう"),
            LiveTagItem(name = "え"),
        ),
        jallaTecRoom = RoomProfileJallaTecModel(
            fanName = "コアファン名称コアファンコアファン名称コアファンコアファン名称コアファンコアファン名称コアファン",
            totalUserCount = 12345678,
        ),
        displayedMedals = defaultMedalProvider().createDefaultMedals(),
        badgeList = listOf(
            OnLiveRoomBadge(
                badgeId = 1001,
                badgeKey = "stella"
            ),
            OnLiveRoomBadge(
                badgeId = 2002,
                badgeKey = "glitter"
            ),
            OnLiveRoomBadge(
                badgeId = 3003,
                badgeKey = "show_grade"
            )
        ),
        roomGroupConfigType = "個人アカウント",
        broadcastStyle = BroadcastStyle.CLASSIC
    )
}
