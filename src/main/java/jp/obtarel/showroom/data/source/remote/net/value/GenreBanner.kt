/*
 * Single banner entry decoded by Jackson; only the banner id may be absent, and it then stays
 * null.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class GenreBanner(
    @JsonProperty("banner_id") val bannerId: Int? = null,
    @JsonProperty("destination_url") val destinationUrl: String,
    @JsonProperty("image_url") val imageUrl: String
)
