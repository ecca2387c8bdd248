package app.theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable

object SRThemeOld {
    val colors: ThemeColors
        @Composable
        get() = LocalColorPaletteOld.current
    val typography: SRTypographyOld
        @Composable
        get() = LocalTypographyOld.current
    val buttonColors: ButtonColors
        @Composable
        get() = ButtonDefaults.buttonColors(
            backgroundColor = colors.getButtonPrimary(),
            contentColor = colors.getTextWhite(),
            disabledBackgroundColor = colors.getButtonDisabled().copy(alpha = 0.5f)
        )


    @get:Composable
    val isLandscape: Boolean
        get() = OrientationChecker().isLandscape
}
