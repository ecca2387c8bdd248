/*
 * Jackson-mapped user entry, serializable so NavigatorListResponse can carry it; missing fields
 * fall back to 0 or empty strings.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class NavigatorItem(
    @JsonProperty("user_id")
    val userId: Int = 0,
    @JsonProperty("user_name")
    val userName: String = "",
    @JsonProperty("avatar_image")
    val avatarImage: String = "",
) : Serializable
