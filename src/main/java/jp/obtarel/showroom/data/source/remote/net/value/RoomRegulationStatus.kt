/*
 * Carries the two under-18 regulation codes from JSON and exposes each one as a RoomRegulation
 * value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class RoomRegulationStatus(
    @JsonProperty("under_18_room_regulation_status")
    val under18RoomRegulationStatus: Int,
    @JsonProperty("under_18_live_regulation_status")
    val under18LiveRegulationStatus: Int
) : Serializable {
    /**
     * Recomputed on each read; a code outside 0 to 2 reads as NONE.
     */
    val roomRegulation: RoomRegulation
        get() = RoomRegulation.fromValue(under18RoomRegulationStatus)

    val liveRegulation: RoomRegulation
        get() = RoomRegulation.fromValue(under18LiveRegulationStatus)
}
