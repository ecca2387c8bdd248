/*
 * Holds one upcoming live entry read from JSON keys and implements HomeNestedItem; roomId falls
 * back to 0 and liverBadge to LiverBadge.NONE.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge

/**
 * Only image, imageSquare, mainName and description may be null; all others have non-null
 * defaults. Three property names differ from their keys: lantaViaTitle reads "liver_theme_title",
 * hasSeltaNix reads "has_fan_room", and isSeltaNixOnline reads "is_fan_room_online".
 */
data class UpcomingLive(
    @JsonProperty("room_id") val roomId: Int = 0,
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("image_square") val imageSquare: String? = null,
    @JsonProperty("main_name") val mainName: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("liver_theme_title") val lantaViaTitle: String = "",
    @JsonProperty("next_live_start_at") val nextLiveStartAt: Long = 0L,
    @JsonProperty("is_follow") val isFollow: Boolean = false,
    @JsonProperty("official_lv") val officialLv: Int = 0,
    @JsonProperty("liver_badge") val liverBadge: LiverBadge = LiverBadge.NONE,
    @JsonProperty("has_fan_room") val hasSeltaNix: Boolean = false,
    @JsonProperty("is_fan_room_online") val isSeltaNixOnline: Boolean = false,
    @JsonProperty("new_days_count_label") val newDaysCountLabel: String = "",
) : HomeNestedItem
