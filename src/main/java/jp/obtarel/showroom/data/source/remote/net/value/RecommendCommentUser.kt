/*
 * Carries a user's name, image and user_id from JSON; each is a var defaulting to an empty string.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class RecommendCommentUser(
    @JsonProperty("name")
    var name: String = "",
    @JsonProperty("image")
    var image: String = "",
    @JsonProperty("user_id")
    var userId: String = "",
): Serializable
