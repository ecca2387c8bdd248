/*
 * Holds one room's details as Jackson reads them from JSON. Every field has a default, so a key
 * missing from the response leaves an empty string, zero or false instead of failing construction.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Only onlineStatus is a var, so it alone can change after decoding. The JSON key is_live fills
 * isOnLive, and instances can also go through Java serialization along with whatever
 * ResultResponse adds.
 */
data class RoomData(
    @JsonProperty("bcsvr_host") val bcsvrHost: String = "",
    @JsonProperty("bcsvr_key") val bcsvrKey: String = "",
    @JsonProperty("bcsvr_port") val bcsvrPort: Int = 0,
    @JsonProperty("talk_name") val talkName: String = "",
    @JsonProperty("room_name") val roomName: String = "",
    @JsonProperty("community_description") val communityDescription: String = "",
    @JsonProperty("online_status") var onlineStatus: Boolean = false,
    @JsonProperty("room_id") val roomId: Int = 0,
    @JsonProperty("talk_image_file_type") val talkImageFileType: String = "",
    @JsonProperty("image_l") val imageL: String = "",
    @JsonProperty("image_m") val imageM: String = "",
    @JsonProperty("image_s") val imageS: String = "",
    @JsonProperty("image_origin") val imageOrigin: String = "",
    @JsonProperty("is_fan") val isFan: Boolean = false,
    @JsonProperty("is_live") val isOnLive: Boolean = false,
    @JsonProperty("room_image_file_type") val roomImageFileType: String = "",
    @JsonProperty("room_updated_at") val roomUpdatedAt: Long = 0L,
    @JsonProperty("room_url_key") val roomUrlKey: String = "",
    @JsonProperty("share_url") val shareUrl: String = "",
    @JsonProperty("share_text") val shareText: String = "",
    @JsonProperty("updated_at") val updatedAt: Long = 0L,
) : ResultResponse(), Serializable
