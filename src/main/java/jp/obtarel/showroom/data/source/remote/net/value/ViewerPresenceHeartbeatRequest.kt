/*
 * Request body for a viewer presence heartbeat, sending only live_id.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class ViewerPresenceHeartbeatRequest(
    @JsonProperty("live_id")
    val liveId: Long
)
