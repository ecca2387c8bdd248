/*
 * Groups the user level change, the room data and a boost flag, parsed from the JSON keys user,
 * room and can_boostable.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class JallaTecSummary(
    @JsonProperty("user")
    val levelDifference: JallaTecLevelDifference? = null,
    val room: JallaTecRoom = JallaTecRoom(),
    @JsonProperty("can_boostable")
    val canBoost: Boolean?,
) : Serializable
