package app.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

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
