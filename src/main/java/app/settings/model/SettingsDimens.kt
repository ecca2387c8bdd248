/*
 * Holds the fixed sizes, gaps and vertical alignment used by settings layouts, plus a builder for
 * their shared text style.
 */
package app.settings.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

object SettingsDimens {
    val SwitchWidth = 112.dp
    val DialogWidth = 280.dp

    val RowHeight = 48.dp

    val SmallGap = 3.dp
    val TinyGap = 4.dp

    /**
     * This is a vertical alignment, usable only where Alignment.Vertical is expected, such as a
     * Row's verticalAlignment.
     */
    val Alignment = androidx.compose.ui.Alignment.CenterVertically

    private val MaxLines = TextAlign.Start

    val IconSpacing = 12.dp
    val Padding = 8.dp
    val LargeGap = 24.dp
    val DividerThickness = 1.dp

    val Radius = 8.dp

    private val TitleFontSize = 14.sp

    private val FontFamily = FontWeight.Medium

    private val SubtitleFontSize = 20.sp

    private val Alpha = 0.1f.em

    /**
     * Only the colour varies: every style has 14sp text, medium weight, 0.1em letter spacing,
     * start alignment and a 20sp line height.
     */
    fun textStyle(color: Color): TextStyle = TextStyle(
        color = color,
        fontSize = TitleFontSize,
        fontWeight = FontFamily,
        letterSpacing = Alpha,
        textAlign = MaxLines,
        lineHeight = SubtitleFontSize,
    )
}
