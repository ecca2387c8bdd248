/*
 * Top-level list of beauty items, read from the JSON properties array.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class XmagicBeautyListItem(
    @JsonProperty("properties")
    val items: List<XmagicBeautyItem>
)
