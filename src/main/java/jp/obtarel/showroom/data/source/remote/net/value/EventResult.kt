/*
 * Carries an event result message, a rank and point, and the event's name, key and image, with
 * zero or empty defaults. Implementing HomeDialogData lets it be passed wherever that type is
 * accepted.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class EventResult(
        @JsonProperty("result_message") val resultMessage: String = "",
        @JsonProperty("rank") val rank: Int = 0,
        @JsonProperty("point") val point: Int = 0,
        @JsonProperty("event_name") val eventName: String = "",
        @JsonProperty("event_url_key") val eventUrlKey: String = "",
        @JsonProperty("event_image") val eventImage: String = ""
) : Serializable, HomeDialogData
