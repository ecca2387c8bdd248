/*
 * Wraps the live tags object read from the "live_tags" key.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class LiveTagResponse(
    @JsonProperty("live_tags") val liveTags: LiveTags = LiveTags()
) : Serializable
