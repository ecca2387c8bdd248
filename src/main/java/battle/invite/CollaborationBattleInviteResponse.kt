/*
 * Jackson-mapped reply to a collaboration battle invite: an ok flag and the invite id, defaulting
 * to false and 0.
 */
package battle.invite

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class CollaborationBattleInviteResponse(
    @JsonProperty("ok")
    val ok: Boolean = false,
    @JsonProperty("collaboration_battle_invite_id")
    val collaborationBattleInviteId: Int = 0,
) : Serializable
