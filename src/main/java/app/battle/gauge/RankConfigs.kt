/*
 * Maps podium ranks 1 to 3 to vertical gradients that run from a rank color into a shared
 * getColor13 base.
 */
package app.battle.gauge

import androidx.compose.ui.graphics.Brush
import app.theme.getColor13
import app.theme.getColor46
import app.theme.getColor47
import app.theme.getColor48

object RankConfigs {
    val rankConfigs = mapOf(
        1 to Brush.verticalGradient(listOf(getColor46(), getColor13())),
        2 to Brush.verticalGradient(listOf(getColor47(), getColor13())),
        3 to Brush.verticalGradient(listOf(getColor48(), getColor13())),
    )

    /**
     * Returns null for any other rank.
     */
    fun getRankConfig(rank: Int): Brush? {
        return rankConfigs[rank]
    }
}
