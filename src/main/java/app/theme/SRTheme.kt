package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import theme.ButtonColors
import theme.ColorPalette
import theme.Typography

object SRTheme {
    val colors: ColorPalette
        @Composable
        get() = LocalColorPalette.current

    val buttonColors: ButtonColors
        /**
         * Returns the ButtonColors object itself, not a composition local.
         */
        @Composable
        get() = ButtonColors

    val typography: Typography
        @Composable
        get() = LocalTypography.current

    /**
     * Checks only the first locale in the list, the user's top preference.
     */
    val isJapanese: Boolean
        @Composable
        get() = LocalConfiguration.current.locales[0].language == "ja"

    val isLandscape: Boolean
        @Composable
        get() = OrientationChecker().isLandscape
}
