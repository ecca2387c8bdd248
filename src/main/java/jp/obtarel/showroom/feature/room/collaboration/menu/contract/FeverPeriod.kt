/*
 * Holds a fever period's start, end and magnification, mapped to snake_case keys for both Jackson
 * and Gson.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.annotations.SerializedName
data class FeverPeriod(
    @JsonProperty("fever_start_at")
    @SerializedName("fever_start_at")
    val feverStartAt: Long = 0,

    @JsonProperty("fever_end_at")
    @SerializedName("fever_end_at")
    val feverEndAt: Long = 0,

    @JsonProperty("magnification")
    @SerializedName("magnification")
    val magnification: Double = 0.0
)
