package app.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Material components get only body1 from this set by default; every other Material text style
 * keeps the Material default.
 */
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
)

/**
 * Text styles of the old palette, all in its primary text color except the white button text.
 */
fun createTypographyOld(colors: ThemeColors): SRTypographyOld {
    val text = TextStyle(color = colors.getTextPrimary())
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
