/*
 * Jackson fills this from JSON; node comes from the nodeAndroid key, and missing keys keep zero or
 * empty defaults.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class PresetComposerNode(
    @JsonProperty("id")
    val id: Int = 0,

    @JsonProperty("nodeAndroid")
    val node: String = "",

    @JsonProperty("key")
    val key: String = "",

    @JsonProperty("value")
    val value: Float = 0f
)
