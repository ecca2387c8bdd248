/*
 * Reads the old theme's palette and typography from composition locals, builds Material button
 * colors from that palette, and reports orientation and tablet size; every read must happen inside
 * composition.
 */
package app.theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

object SRThemeOld {
    val colors: ThemeColors
        @Composable
        get() = LocalColorPaletteOld.current
    val typography: SRTypographyOld
        @Composable
        get() = LocalTypographyOld.current
    /**
     * Disabled buttons use the disabled color at half opacity; the disabled content color is left
     * to ButtonDefaults.
     */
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

    /** The same values for callers that read them through getters. */
    @JvmName("colors")
    @Composable
    fun getColors(): ThemeColors = colors

    /**
     * JvmName avoids a JVM clash with the typography property's own getTypography getter.
     */
    @JvmName("typography")
    @Composable
    fun getTypography(): SRTypographyOld = typography

    /**
     * The Boolean property already compiles to an isLandscape() getter, hence the rename.
     */
    @JvmName("landscape")
    @Composable
    fun isLandscape(): Boolean = isLandscape

    /** Tablets are screens whose shorter side is at least 600dp. */
    val isTablet: Boolean
        @Composable
        get() = LocalConfiguration.current.smallestScreenWidthDp >= 600
}
