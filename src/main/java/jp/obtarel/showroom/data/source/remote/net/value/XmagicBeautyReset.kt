/*
 * A reset entry that carries only a display name and icon; Jackson builds it for items of type
 * "reset".
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class XmagicBeautyReset(
    @JsonProperty("displayName")
    override val displayName: String = "",

    @JsonProperty("icon")
    override val icon: String = ""
) : XmagicBeautyItem
