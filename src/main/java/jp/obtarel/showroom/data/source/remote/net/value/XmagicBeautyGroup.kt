/*
 * A group node in the beauty item tree, holding child properties and a selected value; Jackson
 * builds it when the JSON type tag is "group".
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import util.EmptyLists

data class XmagicBeautyGroup(
    @JsonProperty("displayName")
    override val displayName: String = "",

    @JsonProperty("icon")
    override val icon: String = "",

    @JsonProperty("properties")
    val properties: List<XmagicBeautyProperty> = EmptyLists.empty(),

    @JsonProperty("selected")
    val selected: Int = 0
) : XmagicBeautyItem
