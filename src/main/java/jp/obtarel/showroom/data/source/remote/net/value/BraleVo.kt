/*
 * Models an event ranking payload read through Jackson property names: the event, a list of
 * ranking entries and the target room's own entry with its gaps. Each nested class is also
 * Serializable, so the whole object can be serialized as one value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Only event has no default, so every constructor call must supply it; ranking falls back to an
 * empty list and targetRoomRanking to an all-zero entry.
 */
data class BraleVo(
        @JsonProperty("event") val event: Event,
        @JsonProperty("ranking") val ranking: List<BraleVoItem> = emptyList(),
        @JsonProperty("target_room_ranking") val targetRoomRanking: EventTargetRoomRanking = EventTargetRoomRanking()
) : Serializable {
    data class BraleVoItem(
            @JsonProperty("rank") val rank: Int = 0,
            @JsonProperty("point") val point: Int = 0,
            @JsonProperty("room") val room: BraleVoRoom = BraleVoRoom()
    ) : Serializable

    /**
     * Holds the same rank, point and room as BraleVoItem, plus gap and lowerGap mapped from gap
     * and lower_gap, all defaulting to 0.
     */
    data class EventTargetRoomRanking(
            @JsonProperty("rank") val rank: Int = 0,
            @JsonProperty("point") val point: Int = 0,
            @JsonProperty("room") val room: BraleVoRoom = BraleVoRoom(),
            @JsonProperty("gap") val gap: Int = 0,
            @JsonProperty("lower_gap") val lowerGap: Int = 0
    ) : Serializable

    /**
     * Used by both ranking items and the target entry; built without arguments it is room 0 with
     * empty strings.
     */
    data class BraleVoRoom(
            @JsonProperty("room_id") val roomId: Int = 0,
            @JsonProperty("image") val image: String = "",
            @JsonProperty("image_square") val imageSquare: String = "",
            @JsonProperty("name") val name: String = ""
    ) : Serializable
}
