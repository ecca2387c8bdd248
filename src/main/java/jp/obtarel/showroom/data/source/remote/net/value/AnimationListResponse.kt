/*
 * Jackson-mapped payload carrying a version number, a URL and the array of animation entries, each
 * an AnimationResponse.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class AnimationListResponse(
        @JsonProperty("version") val version: Int,
        @JsonProperty("url") val url: String,
        @JsonProperty("list") val list: Array<AnimationResponse>
) : Serializable
