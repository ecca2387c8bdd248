/*
 * Lists JallaTecUser entries with a total count and a fan name. Each missing field defaults to
 * zero or empty.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class JallaTecUsers(
    @JsonProperty("total_user_count")
    val totalUserCount: Int = 0,
    val users: List<JallaTecUser> = emptyList(),
    @JsonProperty("fan_name")
    val fanName: String = "",
) : Serializable
