/*
 * Holds one entry of a collaboration invite history, read by Jackson from snake_case JSON keys,
 * with a default for each key so that a missing key gives zero, an empty string, null, NONE or
 * UNKNOWN. As a CollaborationRoom it takes its id and title from the room fields and its three
 * description lines from private grade, follower and genre fields. The invite expiry is exposed
 * only while the invite is pending.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty

data class CollaborationHistoryRoom(
    @param:JsonProperty("room_id")
    override val roomID: Int = 0,
    @param:JsonProperty("room_image")
    override val iconUrl: String? = null,
    @param:JsonProperty("room_name")
    val roomName: String = "",
    @param:JsonProperty("invite_list_status")
    val inviteStatus: InviteStatus = InviteStatus.NONE,
    @param:JsonProperty("display_date")
    val requestTimeText: String = "",
    @param:JsonProperty("expires_at")
    private val expiresAt: Int = 0,
    @param:JsonProperty("collaboration_broadcast_invite_id")
    override val inviteId: Int = 0,
    @param:JsonProperty("is_online")
    override val isOnlive: Boolean? = null,
    @param:JsonProperty("show_grade_name")
    private val gradeName: String = "",
    @param:JsonProperty("follower_num")
    private val followerNum: Int = 0,
    @param:JsonProperty("genre_name")
    private val genreName: String = "",
    @param:JsonProperty("broadcast_label_type")
    override val broadcastLabelType: BroadcastLabelType = BroadcastLabelType.UNKNOWN
) : CollaborationRoom {
    /**
     * The id is roomID as decimal text, so 123 gives "123".
     */
    override val id: String
        get() = roomID.toString()

    /**
     * No JSON key feeds the restriction, regulation, badge or collaboration overrides, so they
     * return fixed 0, NONE or false values.
     */
    override val ageRestrictionType: Int
        get() = 0

    override val regulationStatus: Int
        get() = 0

    override val liverBadge: LiverBadge
        get() = LiverBadge.NONE

    override val isCollaborationEnabled: Boolean
        get() = false

    override val isCollaborationLiveNow: Boolean
        get() = false

    override val title: String
        get() = roomName

    override val firstDescription: String
        get() = gradeName

    /**
     * The follower count is printed as plain digits, so 1500 gives "1500", and a missing key gives
     * "0".
     */
    override val secondDescription: String
        get() = followerNum.toString()

    override val thirdDescription: String
        get() = genreName

    /**
     * This is expiresAt only while inviteStatus is PENDING and null otherwise, so ACCEPTED with
     * 3600 gives null; PENDING with a missing key gives 0, not null.
     */
    val invitationAutoCancelTime: Int?
        get() = expiresAt.takeIf {
            inviteStatus == InviteStatus.PENDING
        }

    /**
     * Each constant keeps an integer code in raw, from 0 for NONE up to 3 for OUT_OF_DATE.
     */
    enum class InviteStatus(val raw: Int) {
        NONE(0),
        PENDING(1),
        ACCEPTED(2),
        OUT_OF_DATE(3),
    }
}
