/*
 * Maps a limited-missions JSON object through Jackson. start_at and end_at become Longs that
 * default to 0, and the singular mission key fills the missions list.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import app.deserializer.BooleanDeserializer

/**
 * is_active goes through BooleanDeserializer and defaults to true, so an object built without it
 * counts as active.
 */
data class LimitedMissions(
    @JsonProperty("start_at")
    val startAt: Long = 0,
    @JsonProperty("end_at")
    val endAt: Long = 0,
    @JsonProperty("is_active")
    @JsonDeserialize(using = BooleanDeserializer::class)
    val isActive: Boolean = true,
    @JsonProperty("mission")
    val missions: List<Mission> = emptyList(),
)
