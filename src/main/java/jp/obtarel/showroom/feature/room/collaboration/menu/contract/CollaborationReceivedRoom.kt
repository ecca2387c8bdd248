/*
 * Holds one room that sent a collaboration request, read by Jackson from snake_case JSON keys with
 * defaults for absent keys. Unlike the history entry, it reads age restriction, regulation status,
 * liver badge and both collaboration flags from JSON, and it maps room_name straight into title.
 * The three description lines come from private grade, follower and genre fields. The received
 * date is passed through as the raw string.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty

data class CollaborationReceivedRoom(
    @param:JsonProperty("room_id")
    override val roomID: Int = 0,
    @param:JsonProperty("room_image")
    override val iconUrl: String? = null,
    @param:JsonProperty("room_name")
    override val title: String = "",
    @param:JsonProperty("is_online")
    override val isOnlive: Boolean? = null,
    @param:JsonProperty("show_grade_name")
    private val gradeName: String = "",
    @param:JsonProperty("follower_num")
    private val followerNum: Int = 0,
    @param:JsonProperty("genre_name")
    private val genreName: String = "",
    @param:JsonProperty("received_date")
    private val receivedDateStr: String = "",
    @param:JsonProperty("age_restriction_type")
    override val ageRestrictionType: Int = 0,
    @param:JsonProperty("under_18_room_regulation_status")
    override val regulationStatus: Int = 0,
    @param:JsonProperty("liver_badge")
    override val liverBadge: LiverBadge = LiverBadge.NONE,
    @param:JsonProperty("broadcast_label_type")
    override val broadcastLabelType: BroadcastLabelType = BroadcastLabelType.UNKNOWN,
    @param:JsonProperty("is_collaboration_live_now")
    override val isCollaborationLiveNow: Boolean = false,
    @param:JsonProperty("is_collaboration_enabled")
    override val isCollaborationEnabled: Boolean = false,
    @param:JsonProperty("collaboration_broadcast_invite_id")
    override val inviteId: Int = 0,
) : CollaborationRoom {
    /**
     * The id is roomID as decimal text, so 42 gives "42".
     */
    override val id: String
        get() = roomID.toString()

    override val firstDescription: String
        get() = gradeName

    /**
     * The follower count is printed as plain digits with no grouping, so a missing key gives "0".
     */
    override val secondDescription: String
        get() = followerNum.toString()

    override val thirdDescription: String
        get() = genreName

    /**
     * The received_date text is returned unparsed and is empty when the key is absent.
     */
    val receivedDateDescription: String
        get() = receivedDateStr
}
