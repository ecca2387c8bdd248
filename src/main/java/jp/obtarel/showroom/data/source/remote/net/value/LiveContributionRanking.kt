/*
 * Holds one row of a live stream's contribution ranking, with the user's id, avatar image, name,
 * points and rank, read from JSON keys.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@Suppress("PropertyName")
data class LiveContributionRanking(
        @JsonProperty("user_id") val userId: Int = 0,
        @JsonProperty("avatar_image") val avatarImage: String = "",
        @JsonProperty("user_name") val userName: String = "",
        @JsonProperty("point") val point: Int = 0,
        @JsonProperty("rank") val rank: Int = 0
) : Serializable
