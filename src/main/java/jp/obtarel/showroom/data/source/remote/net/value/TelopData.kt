/*
 * Holds a telop's text, type and TelopColor as one Jackson-mapped, serializable value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * NON_NULL makes Jackson leave out null properties when writing this to JSON; an omitted color
 * falls back to TelopColor's defaults.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TelopData(
    @JsonProperty("text")
    val text: String = "",
    @JsonProperty("color")
    val color: TelopColor = TelopColor(),
    @JsonProperty("type")
    val type: String = ""
) : Serializable
