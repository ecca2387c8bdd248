/*
 * Wraps a room id, read from the JSON key "i", in a Serializable value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class TransitionRoom(
    @JsonProperty("i") val roomId: Int = -1
) : Serializable
