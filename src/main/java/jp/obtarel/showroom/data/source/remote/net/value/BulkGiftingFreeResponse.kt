/*
 * Describes the JSON reply to a bulk free-gifting request: a success flag, level and mission data,
 * and a list of BulkGiftingFreeGift entries.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Short keys "ua" and "aft" map to readable names; absent nested objects default to null, absent
 * gifts to an empty list.
 */
data class BulkGiftingFreeResponse(
    @JsonProperty("ok") val ok: Boolean = false,
    @JsonProperty("ua") val userAttribute: Int = 0,
    @JsonProperty("aft") val fanLevelTitle: Int = 0,
    @JsonProperty("class_level") val classLevel: Int = 0,
    @JsonProperty("class_level_image") val classLevelImage: ClassLevelImage? = null,
    @JsonProperty("mission") val mission: MissionAchievementInfo? = null,
    @JsonProperty("gifts") val gifts: List<BulkGiftingFreeGift> = emptyList(),
    @JsonProperty("fan_level") val fanLevel: FanLevel? = null,
    @JsonProperty("notify_level_up") val notifyLevelUp: Boolean = false,
    @JsonProperty("level_up") val levelUp: Int = 0,
    @JsonProperty("gifting_bonus") val giftingBonus: List<Double>? = null,
)
