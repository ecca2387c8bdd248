/*
 * Jackson-mapped battle button visibility and own remaining battle count, defaulting to HIDDEN and
 * zero, with annotations placed on the backing fields.
 */
package battle.invite

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class FendanoBattleStatus(
    @field:JsonProperty("button_state")
    val buttonState: BattleVisibility = BattleVisibility.HIDDEN,
    @field:JsonProperty("self_remaining_battle_count")
    val selfRemainingBattleCount: Int = 0,
) : Serializable
