/*
 * Holds one ranked contributor's avatar, point total, name, user ID and rank, mapping snake_case
 * JSON keys onto Kotlin properties for a Java-Serializable object.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ContributionUser(
    @JsonProperty("avatar_id") val avatarId: Int = 0,
    @JsonProperty("point") val point: Int = 0,
    @JsonProperty("avatar_url") val avatarUrl: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("user_id") val userId: Int = 0,
    @JsonProperty("rank") val rank: Int = 0
) : Serializable
