/*
 * Label color and text strings, both empty by default, and, unlike its neighbours, not
 * Serializable.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class TodayPickupLabel(
    @JsonProperty("color") val color: String = "",
    @JsonProperty("text") val text: String = ""
)
