/*
 * Jackson reads this from JSON; image takes the imageURLString key, and absent keys stay empty or
 * zero.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class PresetVirtualBackgroundItem(
    @JsonProperty("id")
    val id: Int = 0,

    @JsonProperty("title")
    val title: String = "",

    @JsonProperty("imageURLString")
    val image: String = ""
)
