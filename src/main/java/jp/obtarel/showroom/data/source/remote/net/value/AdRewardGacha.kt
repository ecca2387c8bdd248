/*
 * Holds a gacha page path and an ad unit id, mapped from the JSON keys gacha_path and ad_id.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class AdRewardGacha(
    @JsonProperty("gacha_path")
    val gachaPagePath: String,
    @JsonProperty("ad_id")
    val adUnitId: String,
) : Serializable
