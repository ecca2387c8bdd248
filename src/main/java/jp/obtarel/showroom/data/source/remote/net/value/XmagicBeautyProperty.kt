/*
 * A single adjustable beauty effect with its effect name, current value and min and max bounds.
 * The three numbers are var, so they can change after parsing.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class XmagicBeautyProperty(
    @JsonProperty("displayName")
    override val displayName: String = "",

    @JsonProperty("icon")
    override val icon: String = "",

    @JsonProperty("effectName")
    val effectName: String = "",

    @JsonProperty("effectValue")
    var effectValue: Int = 0,

    @JsonProperty("minValue")
    var minValue: Int = 0,

    @JsonProperty("maxValue")
    var maxValue: Int = 0
) : XmagicBeautyItem
