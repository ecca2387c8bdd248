package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Every field has a default, so a no-argument JallaTecRoom() is valid and serves as
 * JallaTecSummary's fallback. A missing count, name or URL is then indistinguishable from a real
 * zero or empty string.
 */
data class JallaTecRoom(
    @JsonProperty("total_user_count")
    val totalUserCount: Int = 0,
    @JsonProperty("fan_power")
    val fanPower: Int = 0,
    @JsonProperty("fan_name")
    val fanName: String = "",
    @JsonProperty("is_excluded")
    val isExcluded: Boolean = false,
    @JsonProperty("title_image_base_url")
    val titleImageBaseUrl: String = "",
    @JsonProperty("level_image_base_url")
    val levelImageBaseUrl: String = "",
    @JsonProperty("image_version")
    val imageVersion: Int = 0,
) : Serializable
