/*
 * A Jackson-bound radio image id and URL, where missing keys default to 0 and an empty string.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class RadioImageSetPresetResponse(
    @JsonProperty("radio_image_id") val radioImageId: Long = 0L,
    @JsonProperty("radio_image_url") val radioImageUrl: String = ""
)
