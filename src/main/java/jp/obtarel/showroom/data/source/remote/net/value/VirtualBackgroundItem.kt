/*
 * One virtual background entry from JSON: title, id, image and icon, each with a default when
 * absent.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class VirtualBackgroundItem(
    @JsonProperty("title")
    val title: String = "",

    @JsonProperty("id")
    val id: Int = 0,

    @JsonProperty("image")
    val image: String = "",

    @JsonProperty("icon")
    val icon: String = ""
)
