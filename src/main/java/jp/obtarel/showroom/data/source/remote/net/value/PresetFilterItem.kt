/*
 * Jackson reads this from JSON under keys matching the property names, and each field falls back
 * to zero or empty.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class PresetFilterItem(
    @JsonProperty("id")
    val id: Int = 0,

    @JsonProperty("title")
    val title: String = "",

    @JsonProperty("resource")
    val resource: String = "",

    @JsonProperty("intensity")
    val intensity: Float = 0f
)
