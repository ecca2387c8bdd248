/*
 * Carries a nullable channel id and room id read from JSON, and is serializable.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class PartyInRoomProfile(
    @JsonProperty("channel_id") var channelId : String?,
    @JsonProperty("room_id") var roomId : Int?
) : Serializable
