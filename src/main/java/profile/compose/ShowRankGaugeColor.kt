/*
 * Holds a pair of gauge colours, and endColor simply returns the second one.
 */
package profile.compose

import androidx.compose.ui.graphics.Color

/**
 * ショーランクゲージに利用する2色の組み合わせデータ
 */
internal data class ShowRankGaugeColor(
    val color1: Color,
    val color2: Color,
) {
    val endColor: Color
        get() = color2
}
