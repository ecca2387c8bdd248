/*
 * Holds the tags a tag search returns under the "live_tags" key.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class LiveTagSearchResponse(
        @JsonProperty("live_tags") val liveTags: List<LiveTagItem> = emptyList()
)
