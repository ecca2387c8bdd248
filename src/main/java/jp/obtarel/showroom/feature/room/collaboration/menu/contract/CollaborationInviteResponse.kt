/*
 * Invite reply read by Jackson: an ok flag and expires_at as an Int, defaulting to false and zero.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class CollaborationInviteResponse(
    @JsonProperty("ok")
    val ok: Boolean = false,
    @JsonProperty("expires_at")
    val expiresAt: Int = 0
) : Serializable
