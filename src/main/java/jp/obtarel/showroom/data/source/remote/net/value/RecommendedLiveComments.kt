/*
 * Wraps the JSON recommend array as recommends, a list of RecommendedLiveComment values.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class RecommendedLiveComments(
    @JsonProperty("recommend")
    val recommends: List<RecommendedLiveComment>,
) : Serializable
