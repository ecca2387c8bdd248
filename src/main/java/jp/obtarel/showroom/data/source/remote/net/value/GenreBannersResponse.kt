/*
 * Result reply holding a list of genre banners, which stays empty when the JSON omits it.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

class GenreBannersResponse : ResultResponse(), Serializable {
    @JsonProperty("banners")
    val banners:List<GenreBanner> = emptyList()
}
