/*
 * A Jackson-bound preset radio image holds an id and a URL, which default to 0 and an empty
 * string.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class RadioImagePreset(
    @JsonProperty("radio_image_preset_id") val radioImagePresetId: Long = 0L,
    @JsonProperty("image_url") val imageUrl: String = ""
)
