/*
 * Provides two parallel sets of theme values to a Compose tree. The older set is a ThemeColors and
 * SRTypographyOld pair built from the two private palettes here. The newer set is a ColorPalette
 * and Typography pair from ColorPalettes and TypographyFactory. Theme picks light or dark for both
 * sets from darkTheme and publishes all four through static composition locals. It then wraps the
 * content in a MaterialTheme built from the old set, plus a provider for text selection colors and
 * ripple indication. Reading any of these locals outside Theme falls back to a default factory
 * that throws.
 */
package app.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import theme.ColorPalette
import theme.ColorPalettes
import theme.Typography
import theme.TypographyFactory

/**
 * The light variant of the old palette; lightColors overrides only primary, secondary, background
 * and surface, so the other Material colors keep their library defaults.
 */
private val lightPaletteOld = ThemeColors(
    primary = Color.White,
    secondary = Color.White,
    secondaryVariant = color28,
    accent = color33,
    textPrimary = color33,
    textSecondary = color26,
    textWhite = Color.White,
    textBlack = color33,
    border = Color.LightGray,
    buttonPrimary = color35,
    buttonDisabled = color02,
    alert = Color.White,
    isDark = false,
    white = color40,
    materialColors = lightColors(
        primary = Color.White,
        secondary = Color.White,
        background = Color.White,
        surface = Color.White,
    )
)

/**
 * The dark variant of the old palette, with the same four Material color overrides.
 */
private val darkPaletteOld = ThemeColors(
    primary = color04,
    secondary = color03,
    secondaryVariant = color03,
    accent = Color.White,
    textPrimary = Color.White,
    textSecondary = color26,
    textWhite = Color.White,
    textBlack = color33,
    border = darkBorderColor,
    buttonPrimary = color35,
    buttonDisabled = darkButtonDisabledColor,
    isDark = true,
    alert = Color.White,
    white = color40,
    materialColors = darkColors(
        primary = color04,
        secondary = color03,
        background = color04,
        surface = color04,
    )
)

// Default factories fail fast when a theme value is read outside of Theme.
fun defaultColorPalette(): ColorPalette {
    error("No SRColorPalette Provide")
}

fun defaultColorPaletteOld(): ThemeColors {
    error("No SRColorPaletteOld Provide")
}
fun defaultTypography(): Typography {
    error("no SRTypography Provide")
}
fun defaultTypographyOld(): SRTypographyOld {
    error("no SRTypographyOld Provide")
}
/**
 * A static local re-runs the whole provided subtree when its value changes instead of tracking
 * single readers, and the default lambda runs only when no provider is found.
 */
internal val LocalColorPalette = staticCompositionLocalOf { defaultColorPalette() }
internal val LocalTypography = staticCompositionLocalOf { defaultTypography() }
internal val LocalColorPaletteOld = staticCompositionLocalOf { defaultColorPaletteOld() }
internal val LocalTypographyOld = staticCompositionLocalOf { defaultTypographyOld() }
@Composable
fun Theme (
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val themeColorsOld = if (darkTheme) darkPaletteOld else lightPaletteOld
    // Not remembered, so the old typography is rebuilt on every recomposition of Theme.
    val typographyOld = createTypographyOld(themeColorsOld)
    // Keyed on darkTheme, so the palette is fetched again only when the mode flips.
    val colorPallet = remember(darkTheme) {
        if (darkTheme)
            ColorPalettes.getDark()
        else
            ColorPalettes.getLight()
    }
    // Derived from the chosen palette, so text colors follow light or dark mode.
    val typography = TypographyFactory.create(colorPallet)
    // The selection handle uses color35, and the selected background uses the same color at 40%
    // alpha.
    val textSelectionColors = TextSelectionColors(
        handleColor = color35,
        backgroundColor = color35.copy(alpha = 0.4f)
    )
    // The locals are provided outside MaterialTheme, so both MaterialTheme and the content can
    // read them.
    CompositionLocalProvider (
        LocalColorPalette provides colorPallet,
        LocalColorPaletteOld provides themeColorsOld,
        LocalTypography provides typography,
        LocalTypographyOld provides typographyOld
    ) {
        // Material components get the old palette's colors and a Typography whose only set style
        // is body1.
        MaterialTheme (
            colors = themeColorsOld.getMaterialColors(),
            typography = typographyOld.materialTypography
        ) {
            // Nested inside MaterialTheme, these values replace the selection colors and
            // indication that MaterialTheme supplies.
            CompositionLocalProvider(
                LocalTextSelectionColors provides textSelectionColors,
                LocalIndication provides ripple()
            ) {
                content()
            }
        }
    }

}
