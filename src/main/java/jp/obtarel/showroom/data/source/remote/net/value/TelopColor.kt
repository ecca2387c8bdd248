/*
 * Serializable RGB color that Jackson maps from the r, g and b keys.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Channels are strings, not numbers, and each defaults to "255".
 */
data class TelopColor(
    @JsonProperty("r")
    val r: String = "255",
    @JsonProperty("g")
    val g: String = "255",
    @JsonProperty("b")
    val b: String = "255"
) : Serializable
