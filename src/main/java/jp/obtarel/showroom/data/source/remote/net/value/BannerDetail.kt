/*
 * Jackson-mapped banner record: only the id may be null, and the three text fields default to
 * empty strings in the Kotlin constructor.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class BannerDetail (
        @JsonProperty("banner_id") val bannerId: Int? = null,
        @JsonProperty("description") val description: String = "",
        @JsonProperty("image_url") val imageUrl: String = "",
        @JsonProperty("destination_url") val destinationUrl: String = ""
)
