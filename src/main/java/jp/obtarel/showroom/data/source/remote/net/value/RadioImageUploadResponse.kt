/*
 * A Jackson-bound radio image id plus three URLs, read from radio_image_url and its _m and _s
 * keys, where missing keys default to 0 or an empty string.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class RadioImageUploadResponse(
    @JsonProperty("radio_image_id") val radioImageId: Long = 0L,
    @JsonProperty("radio_image_url") val radioImageUrl: String = "",
    @JsonProperty("radio_image_url_m") val radioImageUrlM: String = "",
    @JsonProperty("radio_image_url_s") val radioImageUrlS: String = ""
)
