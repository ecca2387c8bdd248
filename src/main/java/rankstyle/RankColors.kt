package rankstyle

import androidx.compose.ui.graphics.Brush
import app.theme2.ProgressColors

/** The brushes that mark the first three ranks of a ranking list: gold, silver and bronze. */
object RankColors {
    private val colors = ProgressColors()

    fun brushFor(rank: Int): Brush? = when (rank) {
        1 -> colors.gold
        2 -> colors.silver
        3 -> colors.bronze
        else -> null
    }
}
