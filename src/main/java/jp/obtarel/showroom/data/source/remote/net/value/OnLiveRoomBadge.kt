/*
 * Jackson-mapped live-room badge; badgeType is not stored but derived from the raw type string
 * through BadgeType.from on every read.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class OnLiveRoomBadge(
    @JsonProperty("id")
    val badgeId: Int = 0,
    @JsonProperty("image_url")
    val imageUrl: String = "",
    @JsonProperty("type")
    val type: String = "",
) : Serializable {
    val badgeType: BadgeType
        get() = BadgeType.from(type)
}
