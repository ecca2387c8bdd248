/*
 * Describes one external link, with bannerUrl read from banner_url; every field defaults to an
 * empty string.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ExternalEcLink(
        val url: String = "",
        val label: String = "",
        @JsonProperty("banner_url") val bannerUrl: String = ""
) : Serializable
