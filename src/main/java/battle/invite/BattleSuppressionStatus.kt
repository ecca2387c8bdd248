/*
 * Jackson-mapped flag for whether a battle is suppressed, defaulting to false.
 */
package battle.invite

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class BattleSuppressionStatus(
    @JsonProperty("is_suppressed")
    val isSuppressed: Boolean = false
) : Serializable
