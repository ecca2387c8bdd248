/*
 * Describes one medal bound from snake_case JSON keys; medalId and displayed default to 0, and the
 * text fields are nullable but default to empty strings.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class MedalItem(
    @JsonProperty("medal_id")
    val medalId: Int = 0,

    @JsonProperty("medal_name")
    val medalName: String? = "",

    @JsonProperty("displayed")
    val displayed: Int = 0,

    @JsonProperty("description")
    val description: String? = "",

    @JsonProperty("image_url")
    val medalImage: String? = "",

    @JsonProperty("event_name")
    val eventName: String? = ""
) : Serializable
