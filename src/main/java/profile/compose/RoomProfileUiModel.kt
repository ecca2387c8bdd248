/*
 * Holds everything a room profile screen shows as one immutable value, with every constructor
 * parameter defaulted so a model can be built from partial data and then updated through copy().
 * Nullable fields such as the rank gauge state, tracker and broadcast style mark parts that may be
 * absent, while lists default to empty. The flags declared in the body derive section visibility
 * from those fields on each read, so they stay consistent after any copy and never need a separate
 * update. Being body properties, they take no part in equals, hashCode, toString or destructuring.
 */
package profile.compose

import analytics.RoomEventTracker
import jp.obtarel.showroom.data.source.remote.net.value.Banner
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import jp.obtarel.showroom.data.source.remote.net.value.EventAward
import jp.obtarel.showroom.data.source.remote.net.value.IconUrlPair
import jp.obtarel.showroom.data.source.remote.net.value.LiveTagItem
import jp.obtarel.showroom.data.source.remote.net.value.MedalItem
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoomBadge
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoomStella
import jp.obtarel.showroom.data.source.remote.net.value.RecommendComment
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.data.source.remote.net.value.VoiceData
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge

/**
 * ルームプロフィールUIモデル
 */
data class RoomProfileUiModel(
    /** ルーム画面上で表示されているか */
    val isDisplayedOnRoom: Boolean = false,
    /** フォロー済みか */
    val isFollowed: Boolean = false,
    /** 公式ルームか */
    val isOfficial: Boolean = false,
    /** ライバーバッジ */
    val liverBadge: LiverBadge = LiverBadge.NONE,
    /** 自分のルームか */
    val isOwnRoom: Boolean = false,
    /** ルーム画像の正方形判定 */
    val isRoomImageSquare: Boolean = true,
    /** おすすめコメントの表示有無 */
    val isShowRecommendComment: Boolean = true,
    /** ファンルームの表示有無 */
    val isShowSeltaNix: Boolean = true,
    /** ルームID */
    val roomId: Int = -1,
    /** ライブID */
    val liveId: Int = -1,
    /** ルーム名 */
    val roomName: String = "",
    /** ルーム画像 */
    val roomImage: String = "",
    /** ジャンル名 */
    val genre: String = "",
    /** 視聴者数 */
    val viewerCount: Int = 0,
    /** ルームレベル */
    val roomLevel: Int = 0,
    /** 連続配信日数 */
    val liveContinuousDays: Int = 0,
    /** ルーム概要 */
    val roomDescription: String = "",
    /** フォロワー数 */
    val followerCount: Int = 0,
    /** イベント画像 */
    val eventImage: String = "",
    /** イベント開始日時 */
    val eventStartedAt: Long = 0L,
    /** イベント終了日時 */
    val eventEndedAt: Long = 0L,
    /** イベント名 */
    val eventName: String = "",
    /** SHOWランクゲージ状態 */
    val showRankGaugeState: ShowRankGaugeState? = null,
    /** アバター画像リスト */
    val avatarImageList: List<String> = emptyList(),
    val imageList: List<String> = emptyList(),
    val voiceList: List<VoiceData> = emptyList(),
    val bannerList: List<Banner> = emptyList(),
    val snsList: List<IconUrlPair> = emptyList(),
    /** オンライブかどうか */
    val isOnLive: Boolean = true,
    /** プレミアムルームに該当しているか */
    val isPremiumRoom: Boolean = false,
    /** 現在のライブ開始日時 */
    val currentLiveStartedAt: Long = 0L,
    /** イベントトラッキング */
    val tracker: RoomEventTracker? = null,
    /** ライブタグ */
    val liveTags: List<LiveTagItem> = emptyList(),
    /** アクティブファン */
    val jallaTecModel: RoomProfileJallaTecModel? = null,
    /** 最近のおすすめコメント */
    val recentRecommendComment: RecommendComment? = null,
    /** メダル情報 */
    val medalList: List<MedalItem> = emptyList(),
    /** バッジ情報 */
    val badgeList: List<OnLiveRoomBadge> = emptyList(),
    /** ステラ情報 */
    val stellaList: List<OnLiveRoomStella> = emptyList(),
    /** イベント受賞情報 */
    val eventAwardList: List<EventAward> = emptyList(),
    /** SHOWグレード情報 */
    val showGrade: ShowGrade = ShowGrade(),
    /** ルームグループの種類 */
    val roomGroupConfigType: String = "",
    /** 配信スタイル */
    val broadcastStyle: BroadcastStyle? = null
) {
    // Helper computed properties for UI state checks
    val hasJallaTecModel: Boolean get() = jallaTecModel != null
    // Each list flag here is true once its list holds at least one item; the list types are
    // non-null, so no null check is needed.
    val hasMedals: Boolean get() = medalList.isNotEmpty()
    val hasBadges: Boolean get() = badgeList.isNotEmpty()
    val hasStellas: Boolean get() = stellaList.isNotEmpty()
    val hasEventAwards: Boolean get() = eventAwardList.isNotEmpty()
    val hasBanners: Boolean get() = bannerList.isNotEmpty()
    val hasSns: Boolean get() = snsList.isNotEmpty()
    // True when either list has content, e.g. no images but one voice still gives true, so one
    // shared section can show when only one kind exists.
    val hasImagesOrVoices: Boolean get() = imageList.isNotEmpty() || voiceList.isNotEmpty()
    // A strict greater-than check, so the default 0 and any negative count both read as false.
    val hasLiveContinuousDays: Boolean get() = liveContinuousDays > 0
    // Checks length only, so a name made of spaces still counts as present.
    val hasEventName: Boolean get() = eventName.isNotEmpty()
    // Like the other list flags, true from a single entry upward.
    val hasAvatarImageList: Boolean get() = avatarImageList.isNotEmpty()
}
