/*
 * Holds one live room as the app sees it, read by Jackson from snake_case JSON keys, with a
 * default for every property so a missing key yields -1, 0, an empty string, false or an empty
 * list. The room type and the two mutable flags sit beside the constructor data, and
 * defaultStreamingUrl picks the first HLS ABR entry, else the first URL, else null. The companion
 * builds an instance either from a RoomInfoOnLive or from a room id alone.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge

/**
 * Because it is a data class, equals, hashCode, copy and toString use only these constructor
 * properties.
 */
data class OnLiveRoom(
    @JsonProperty("room_id") val roomId: Int = -1, // ルームID
    @JsonProperty("live_type") val live_type: Int = -1, // LiveType
    @JsonProperty("main_name") val mainName: String = "", // メインタイトル
    @JsonProperty("telop") val telop: String = "", // サブタイトル
    @JsonProperty("image") val image: String = "", // アイキャッチ画像のURL
    @JsonProperty("image_square") val imageSquare: String = "", // 正方形のアイキャッチ画像のURL
    @JsonProperty("started_at") val startedAt: Long = 0L, // 開始UNIX時間
    @JsonProperty("view_num") val viewNum: Int = 0, // 視聴数
    @JsonProperty("newly_label") val newlyLabel: String = "", // 新着ラベル
    @JsonProperty("everyday_live_label") val everydayLiveLabel: String = "", // 毎日配信ラベル
    @JsonProperty("new_days_count_label") val newDaysCountLabel: String = "",
    @JsonProperty("liver_theme_title") val lantaViaTitle: String = "", // ライバーテーマのタイトル
    @JsonProperty("premium_room_type") @RoomType.Type val premiumRoomType: Int = -1, // RoomType
    @JsonProperty("live_id") val liveId: Int = -1, // 配信ID
    @JsonProperty("genre_id") val genreId: Int = 0, // ジャンルID
    @JsonProperty("genre_name") val genreName: String = "", // ジャンル名
    @JsonProperty("official_lv") val officialLv: Int = -1, // 公式ランク
    @JsonProperty("liver_badge") val liverBadge: LiverBadge = LiverBadge.NONE,
    @JsonProperty("bcsvr_key") val bcsvrKey: String = "",
    @JsonProperty("streaming_url_list") val streamingUrlList: List<StreamingUrl> = emptyList(), // ストリーミングURLリスト

    // 値が無い場合はfalse(非フォロー状態)
    @JsonProperty("is_follow") val isFollow: Boolean = false, // フォロー状態

    @JsonProperty("is_karaoke") val isKaraoke: Boolean = false, // カラオケ配信かどうか
    @JsonProperty("frame_image_url") val frameImageUrl: String = "", // フレーム画像のURL
    @JsonProperty("frame_lottie_url") val frameLottieUrl: String = "", // フレームのlottie画像のURL
    @JsonProperty("badge_list") val badgeList: List<OnLiveRoomBadge> = emptyList(), // バッジ
    @JsonProperty("stella_list") val stellaList: List<OnLiveRoomStella> = emptyList(),
    @JsonProperty("genre_ranking_rank") val genreRankinRank: Int = -1, // ジャンルランキングの順位
) : HomeNestedItem, HomeGenreOnLiveItem { // ルーム

    // Kept out of the constructor, so it is not part of equality, and copy() resets it to true.
    var isOnLive: Boolean = true
    // Defaults to -1 and is set only after construction; copy() also resets it to -1.
    var indexOfLives: Int = -1

    // HLS ABR のURLを優先し、無ければ先頭のURLを返す
    val defaultStreamingUrl: StreamingUrl?
        get() = if (streamingUrlList.isEmpty()) null else streamingUrlList.firstOrNull { it is StreamingUrlHlsAbr }
            ?: streamingUrlList.first()

    // @JvmStatic on the factories lets Java call them as static methods on OnLiveRoom.
    companion object {

        /**
         * RoomInfoOnLive から変換する。null の項目は既定値になる
         */
        @JvmStatic
        fun convertFromRoomInfo(roomInfo: RoomInfoOnLive): OnLiveRoom {
            // Nullable source fields fall back to the same defaults the constructor uses. isFollow
            // is not passed, so a converted room is always non-following.
            val room = OnLiveRoom(
                roomId = roomInfo.room_id,
                live_type = roomInfo.live_type,
                mainName = roomInfo.main_name ?: "",
                telop = roomInfo.telop ?: "",
                image = roomInfo.image ?: "",
                imageSquare = roomInfo.image_square ?: "",
                startedAt = roomInfo.started_at,
                viewNum = roomInfo.view_num,
                newlyLabel = roomInfo.newly_label ?: "",
                everydayLiveLabel = roomInfo.everyday_live_label ?: "",
                newDaysCountLabel = roomInfo.new_days_count_label ?: "",
                lantaViaTitle = roomInfo.liver_theme_title ?: "",
                premiumRoomType = roomInfo.premium_room_type,
                liveId = roomInfo.live_id,
                genreId = roomInfo.holderGenreId,
                genreName = roomInfo.genre_name,
                officialLv = roomInfo.official_lv,
                liverBadge = roomInfo.liver_badge ?: LiverBadge.NONE,
                bcsvrKey = roomInfo.bcsvr_key ?: "",
                streamingUrlList = roomInfo.streaming_url_list ?: emptyList(),
                isKaraoke = roomInfo.is_karaoke,
                frameImageUrl = roomInfo.frame_image_url ?: "",
                frameLottieUrl = roomInfo.frame_lottie_url ?: "",
                badgeList = roomInfo.badge_list ?: emptyList(),
                stellaList = roomInfo.stella_list ?: emptyList(),
                genreRankinRank = roomInfo.genre_ranking_rank,
            )
            // indexOfLives is not a constructor parameter, so it has to be copied here after the
            // instance exists.
            room.indexOfLives = roomInfo.indexOfLives
            return room
        }

        // Every other field keeps its default. For example, createBySpecifyingRoomId(42) has
        // liveId -1 and an empty streaming list, so its defaultStreamingUrl is null.
        @JvmStatic
        fun createBySpecifyingRoomId(roomId: Int) = OnLiveRoom(roomId = roomId)
    }
}
