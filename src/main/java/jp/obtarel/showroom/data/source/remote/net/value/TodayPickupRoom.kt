/*
 * Holds one pickup room entry whose properties are read from snake_case JSON keys, each with a
 * default used when no argument is given, and implements HomeNestedItem. toOnLiveRoom turns the
 * entry into an OnLiveRoom built from part of these values.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * roomId falls back to -1 rather than 0, and label is the only nullable property.
 */
data class TodayPickupRoom(
    @JsonProperty("room_id") val roomId: Int = -1,
    @JsonProperty("room_url_key") val roomUrlKey: String = "",
    @JsonProperty("main_name") val mainName: String = "",
    @JsonProperty("image") val image: String = "",
    @JsonProperty("image_square") val imageSquare: String = "",
    @JsonProperty("started_at") val startedAt: Long = 0L,
    @JsonProperty("view_num") val viewNum: Int = 0,
    @JsonProperty("premium_room_type") val premiumRoomType: Int = 0,
    @JsonProperty("is_follow") val isFollow: Boolean = false,
    @JsonProperty("is_onlive") val isOnlive: Boolean = false,
    @JsonProperty("live_id") val liveId: Int = 0,
    @JsonProperty("pickup") val pickup: Boolean = false,
    @JsonProperty("label") val label: TodayPickupLabel? = null,
) : HomeNestedItem {

    /**
     * Passes eight properties by name; roomUrlKey, imageSquare, isOnlive, pickup and label are not
     * carried over.
     */
    fun toOnLiveRoom() = OnLiveRoom(
        roomId = roomId,
        mainName = mainName,
        image = image,
        startedAt = startedAt,
        viewNum = viewNum,
        premiumRoomType = premiumRoomType,
        isFollow = isFollow,
        liveId = liveId
    )
}
