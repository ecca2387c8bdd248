/*
 * Wraps the filter entries that Jackson reads from the JSON "properties" array.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class XmagicFilterListItem(
    @JsonProperty("properties")
    val items: List<XmagicFilterItem>
)
