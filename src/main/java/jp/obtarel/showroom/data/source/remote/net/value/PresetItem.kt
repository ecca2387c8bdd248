/*
 * Jackson reads this from JSON; effects comes from the propertyList key and, unlike the other
 * fields, has no default value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class PresetItem(
    @JsonProperty("id")
    val id: Int = 0,

    @JsonProperty("icon")
    val icon: String = "",

    @JsonProperty("name")
    val name: String = "",

    @JsonProperty("propertyList")
    val effects: List<PresetBeautyItem>

)
