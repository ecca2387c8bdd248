package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * コラボ相手を検索リストの情報
 *
 * @param roomID ルームID
 * @param inviteId コラボ招待ID
 * @param iconUrl アイコンURL
 * @param title タイトル
 * @param isOnlive オンライン状態フラグ
 * @param gradeName ルームの所属する箱の名前
 * @param followerNum フォロワー数
 * @param genreName ジャンルの名称
 * @param ageRestrictionType ルームの年齢制限
 * @param regulationStatus 18歳未満の方への利用制限状態
 * @param liverBadge ライバーバッジの種類
 * @param broadcastLabelType 配信ラベルの種類
 * @param isCollaborationLiveNow コラボ配信中フラグ
 * @param isCollaborationEnabled コラボ配信可能フラグ
 */
data class CollaborationSearchRoom(
    @param:JsonProperty("room_id") override val roomID: Int = 0,
    @param:JsonProperty("collaboration_broadcast_invite_id") override val inviteId: Int = 0,
    @param:JsonProperty("room_image") override val iconUrl: String? = null,
    @param:JsonProperty("room_name") override val title: String = "",
    @param:JsonProperty("is_online") override val isOnlive: Boolean? = null,
    @param:JsonProperty("show_grade_name") private val gradeName: String = "",
    @param:JsonProperty("follower_num") private val followerNum: Int = 0,
    @param:JsonProperty("genre_name") private val genreName: String = "",
    @param:JsonProperty("age_restriction_type") override val ageRestrictionType: Int = 0,
    @param:JsonProperty("under_18_room_regulation_status") override val regulationStatus: Int = 0,
    @param:JsonProperty("liver_badge") override val liverBadge: LiverBadge = LiverBadge.NONE,
    @param:JsonProperty("broadcast_label_type") override val broadcastLabelType: BroadcastLabelType = BroadcastLabelType.UNKNOWN,
    @param:JsonProperty("is_collaboration_live_now") override val isCollaborationLiveNow: Boolean = false,
    @param:JsonProperty("is_collaboration_enabled") override val isCollaborationEnabled: Boolean = false,
) : CollaborationRoom {
    /**
     * The id is the numeric room ID as text. Any entries without a room_id all default to "0" and
     * so share the same id.
     */
    override val id: String
        get() = roomID.toString()

    /**
     * The grade name is shown first. It is an empty string when the field is absent.
     */
    override val firstDescription: String
        get() = gradeName

    /**
     * Follower count is shown as a plain decimal string with no digit grouping, so 1234 becomes
     * "1234". A missing follower_num gives "0".
     */
    override val secondDescription: String
        get() = followerNum.toString()

    /**
     * The genre name is shown third. It is empty when the field is absent.
     */
    override val thirdDescription: String
        get() = genreName
}
