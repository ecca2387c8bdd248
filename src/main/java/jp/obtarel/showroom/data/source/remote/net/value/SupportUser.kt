package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * @see Support
 *
 * @see VelbeFen
 */
data class SupportUser(
    @JsonProperty("point") val point: Int = 0,
    @JsonProperty("order") val rank: Int = 0,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("user_id") val userId: Int = 0,
    @JsonProperty("avatar_id") val avatarId: Int = 0,
    @JsonProperty("avatar_url") val avatarUrl: String? = null,
) : Serializable
