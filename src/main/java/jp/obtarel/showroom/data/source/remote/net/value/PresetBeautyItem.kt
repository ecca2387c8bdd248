/*
 * Holds one beauty effect's name and integer value; the JSON keys match the property names
 * exactly.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class PresetBeautyItem(
    @JsonProperty("effectName")
    val effectName: String = "",
    @JsonProperty("effectValue")
    val effectValue: Int = 0
)
