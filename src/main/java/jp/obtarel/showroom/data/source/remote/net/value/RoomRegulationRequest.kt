package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The flag goes out as a raw Int, and nothing here limits its range.
 */
data class RoomRegulationRequest(
    @JsonProperty("is_under_18_room_regulation")
    val isUnder18RoomRegulation: Int,
) {
    // Bean-style getter so Jackson serializes the value under its JSON name
    @JsonProperty("is_under_18_room_regulation")
    fun getIsUnder18RoomRegulation(): Int = isUnder18RoomRegulation
}
