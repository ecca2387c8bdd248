/*
 * Holds an image URL with background start and end colour codes; each is nullable and defaults to
 * null when the JSON omits it.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ClassLevelImage(
    @JsonProperty("background_start_color_code") val backgroundStartColorCode: String? = null,
    @JsonProperty("image_url") val imageUrl: String? = null,
    @JsonProperty("background_end_color_code") val backgroundEndColorCode: String? = null,
) : Serializable
