/*
 * One filter entry mapped by Jackson from same-named JSON keys; effectValue and resourceUri are
 * var, so callers can change them after parsing.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class XmagicFilterItem(
    @JsonProperty("displayName")
    val displayName: String = "",
    @JsonProperty("effectValue")
    var effectValue: Int = 0,
    @JsonProperty("resourceUri")
    var resourceUri: String = "",
    @JsonProperty("icon")
    val icon: String = ""
)
