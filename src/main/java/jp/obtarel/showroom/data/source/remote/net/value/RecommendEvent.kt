/*
 * Describes one recommended event parsed from JSON, with its id, links, texts and start and end
 * times.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Id, URLs, description and descriptionImageUrl have no defaults; name, eventDescription and the
 * times default to empty or 0L.
 */
data class RecommendEvent(
    @JsonProperty("event_id")
    val eventId: Int,
    @JsonProperty("event_url")
    val eventUrl: String,
    @JsonProperty("image_url")
    val imageUrl: String,
    @JsonProperty("event_name")
    val eventName: String = "",
    @JsonProperty("event_description")
    val eventDescription: String = "",
    @JsonProperty("event_started_at")
    val eventStartedAt: Long = 0L,
    @JsonProperty("event_ended_at")
    val eventEndedAt: Long = 0L,
    @JsonProperty("description")
    val description: String,
    @JsonProperty("description_image_url")
    val descriptionImageUrl: String,
) : Serializable
