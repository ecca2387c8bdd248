/*
 * Heartbeat reply whose only field, viewer_count, is mapped to viewerCount.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class ViewerPresenceHeartbeatResponse(
    @JsonProperty("viewer_count")
    val viewerCount: Int
)
