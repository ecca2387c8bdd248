package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Builds the nine text sizes in the palette's text color: white on the dark palette, black on
 * the light one.
 */
object TypographyFactory {
    fun create(palette: ColorPalette): Typography {
        val base = TextStyle(color = if (palette.isDark()) Color.White else Color.Black)
        return Typography(
            textXs = base.copy(fontSize = 10.sp),
            textSm = base.copy(fontSize = 12.sp),
            textBase = base.copy(fontSize = 14.sp),
            textLg = base.copy(fontSize = 16.sp),
            textXl = base.copy(fontSize = 18.sp),
            text2Xl = base.copy(fontSize = 20.sp),
            text3Xl = base.copy(fontSize = 24.sp),
            text4Xl = base.copy(fontSize = 30.sp),
            text5Xl = base.copy(fontSize = 36.sp),
        )
    }
}
