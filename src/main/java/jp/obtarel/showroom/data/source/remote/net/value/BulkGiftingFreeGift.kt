/*
 * Holds one gift entry from a bulk free-gifting response, read from snake_case JSON keys.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field has a default, so a missing key leaves zero, 0.0 or an empty name.
 */
data class BulkGiftingFreeGift(
    @JsonProperty("gift_id") val giftId: Int = 0,
    @JsonProperty("add_point") val addPoint: Int = 0,
    @JsonProperty("num") val num: Int = 0,
    @JsonProperty("remaining_num") val remainingNum: Int = 0,
    @JsonProperty("gift_name") val giftName: String = "",
    @JsonProperty("bonus_rate") val bonusRate: Double = 0.0,
    @JsonProperty("gift_type") val giftType: Int = 0,
)
