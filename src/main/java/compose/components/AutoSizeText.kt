/*
 * Finds a font size at which the text fits on one line within a pixel width, and measures the
 * text's height at its base style. findFontSize bisects between two sizes. For each size it
 * probes, it asks fitsWithinWidth, which lays out a fresh Paragraph, whether the text stays on one
 * line. toTextUnit keeps every probed size in the unit of the size it is derived from.
 */
package compose.components

import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import kotlin.math.ceil

class TextHeightCalculator(
    val density: Density,
    val resourceLoader: FontFamily.Resolver,
    val maxWidthPx: Float,
    val baseStyle: TextStyle,
    val text: String,
) {
    // 1行に収まる最大のフォントサイズを二分探索で求める
    fun findFontSize(
        minFontSize: TextUnit = toTextUnit(baseStyle.fontSize, 1f),
        maxFontSize: TextUnit = baseStyle.fontSize,
    ): TextUnit {
        // Bisection example with min 1sp and max 20sp: 20 wraps, so 10.5 is probed. If 10.5 fits,
        // the search goes on over 10.5..20, otherwise over 1..10.5, until the span is under one
        // unit. If the base size is neither sp nor em, the default min argument already throws.
        if (fitsWithinWidth(maxFontSize)) return maxFontSize
        if (maxFontSize.value - minFontSize.value < 1f) return minFontSize
        val midFontSize = toTextUnit(maxFontSize, (minFontSize.value + maxFontSize.value) / 2)

        return if (fitsWithinWidth(midFontSize)) findFontSize(
            midFontSize,
            maxFontSize,
        ) else findFontSize(minFontSize, midFontSize)
    }

    fun measureHeight(): Dp {
        return with(density) {
            Paragraph(
                text = text,
                style = baseStyle,
                constraints = Constraints(maxWidth = ceil(Float.MAX_VALUE).toInt()),
                density = this,
                fontFamilyResolver = resourceLoader,
            ).height.toDp()
        }
    }

    fun toTextUnit(targetFont: TextUnit, size: Float): TextUnit {
        return when {
            targetFont.isSp -> size.sp
            targetFont.isEm -> size.em
            else -> throw NotImplementedError(
                "AutoSizeTextはこのTextUnitTypeには対応していません。TextUnitType:${targetFont.type}",
            )
        }
    }

    fun fitsWithinWidth(fontSize: TextUnit): Boolean {
        return Paragraph(
            text = text,
            style = baseStyle.copy(fontSize = fontSize),
            constraints = Constraints(maxWidth = ceil(maxWidthPx).toInt()),
            density = density,
            fontFamilyResolver = resourceLoader,
        ).lineCount <= 1
    }

    companion object
}
