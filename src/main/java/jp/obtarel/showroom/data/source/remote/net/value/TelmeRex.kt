/*
 * Jackson maps the JSON fields comment and is_pinned onto this serializable value, passing
 * is_pinned through a custom Boolean deserializer.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import app.deserializer.BooleanDeserializer
import java.io.Serializable

data class TelmeRex(
    @JsonProperty("comment")
    val comment: String = "",

    @JsonProperty("is_pinned")
    @JsonDeserialize(using = BooleanDeserializer::class)
    val isPinned: Boolean = false,
) : Serializable
