/*
 * Response that adds the pickup_onlives list of GenreStory entries to ResultResponse; the list has
 * no default.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class StoryResponse(
    @JsonProperty("pickup_onlives") val pickupOnLives: List<GenreStory>,
) : ResultResponse(), Serializable
