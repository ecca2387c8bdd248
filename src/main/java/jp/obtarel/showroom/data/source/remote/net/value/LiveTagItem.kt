/*
 * Describes one live tag, with its id, name, an optional campaign URL and a raw numeric type.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class LiveTagItem(
        @JsonProperty("id") val id: Int = -1,
        @JsonProperty("name") val name: String = "",
        @JsonProperty("campaign_url") val campaignUrl: String? = null,
        @JsonProperty("type") private val _type: Int? = null
) : Serializable {
    /**
     * Converted from the raw type on first access and cached after that; a missing or unknown
     * value gives NONE.
     */
    val type by lazy { LiveTagType.getType(_type) }
}
