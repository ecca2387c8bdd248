/*
 * Defines the old typography as nine text styles plus a Material Typography. Alias getters map
 * other role names onto those nine styles. createTypographyOld builds every style from a
 * ThemeColors, so text colors follow the palette passed in, and Theme calls it with the active
 * palette.
 */
package app.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Immutable
data class SRTypographyOld(
    val title1: TextStyle,
    val subTitle1: TextStyle,
    val subTitle2: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val body3: TextStyle,
    val body4: TextStyle,
    val buttonPrimary: TextStyle,
    val caption: TextStyle,
    val materialTypography: Typography = Typography(body1 = body1)
) {
    /**
     * Most aliases return a stored style unchanged, so they share its color, size and weight.
     */
    val body get() = body1
    /**
     * The one alias that creates a new style on every read: body1 at 14sp becomes 16sp and keeps
     * its color.
     */
    val bodyLarge get() = body1.copy(fontSize = 16.sp)
    val bodyMedium get() = body2
    val bodySmall get() = body3
    val title get() = title1
    val titleLarge get() = title1
    val titleMedium get() = subTitle1
    val headline get() = title1
    val headlineSmall get() = subTitle1
    val label get() = body3
    val labelSmall get() = body4
    val input get() = body1
    val amount get() = subTitle1
    val textStyle get() = body1
    val button get() = buttonPrimary
    /**
     * The property and the buttonLabel() function below have the same name, which Kotlin allows,
     * and both return subTitle2.
     */
    val buttonLabel get() = subTitle2
    val textButton get() = subTitle2

    fun buttonLabel() = subTitle2

    fun listItem() = body1
}

/**
 * Text styles of the old palette, all in its primary text color except the white button text.
 */
fun createTypographyOld(colors: ThemeColors): SRTypographyOld {
    // The base style carries only the primary text color, and each copy adds a size and weight.
    val text = TextStyle(color = colors.getTextPrimary())
    // buttonPrimary starts from a new TextStyle, so it gets the white text color, and caption
    // replaces the color with the secondary one.
    return SRTypographyOld(
        title1 = text.copy(fontSize = 20.sp, fontWeight = FontWeight.Bold),
        subTitle1 = text.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold),
        subTitle2 = text.copy(fontSize = 14.sp, fontWeight = FontWeight.Bold),
        body1 = text.copy(fontSize = 14.sp),
        body2 = text.copy(fontSize = 13.sp),
        body3 = text.copy(fontSize = 12.sp),
        body4 = text.copy(fontSize = 11.sp),
        buttonPrimary = TextStyle(color = colors.getTextWhite(), fontSize = 14.sp, fontWeight = FontWeight.Bold),
        caption = text.copy(color = colors.getTextSecondary(), fontSize = 11.sp),
    )
}
