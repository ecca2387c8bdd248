package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty
import vl.c_2

/**
 * Any field missing from the payload defaults to zero, magnification included.
 */
data class FeverPeriod(
    @JsonProperty("fever_start_at")
    @c_2("fever_start_at")
    val feverStartAt: Long = 0,

    @JsonProperty("fever_end_at")
    @c_2("fever_end_at")
    val feverEndAt: Long = 0,

    @JsonProperty("magnification")
    @c_2("magnification")
    val magnification: Double = 0.0
)
