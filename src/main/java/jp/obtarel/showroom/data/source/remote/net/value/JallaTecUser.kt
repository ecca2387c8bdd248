/*
 * Describes one user entry parsed from JSON. Only userId is nullable, so a missing id stays
 * distinguishable from a real 0.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class JallaTecUser(
    @JsonProperty("user_id")
    val userId: Int? = null,
    @JsonProperty("user_name")
    val userName: String = "",
    @JsonProperty("avatar_id")
    val avatarId: Int = 0,
    val level: Int = 0,
    @JsonProperty("title_id")
    val titleId: Int = 0,
) : Serializable
