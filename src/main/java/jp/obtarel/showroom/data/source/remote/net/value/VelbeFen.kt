package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @see Support
 */
data class VelbeFen(
    @JsonProperty("my_point") val myPoint: Int = 0,
    @JsonProperty("support_users") val velbeFen: List<SupportUser> = emptyList(),
    @JsonProperty("me") val me: SupportUser? = null,
)
