/*
 * Builds one light and one dark ColorPalette when the object is first used, and hands out those
 * same two instances on every call. The two differ only in the secondary, grey, background and
 * exclusive palettes, the dark flag and the Material colors; the other scales, the brand and rank
 * themes, the accent colors and the success and error colors are built the same way in both.
 */
package theme

import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import app.theme.getColor03
import app.theme.getColor04
import app.theme2.AppColors
import app.theme2.ShowroomTheme as BrandTheme
import app.theme2.ColorScale
import app.theme2.ColorScaleInverted
import app.theme2.ProgressStyles
import app.theme2.RankTheme
import app.theme2.RoomStyles
import app.theme2.ScreenPalettes
import app.theme2.ThemePalettes
import theme.color.GreenRedColors as ColorPair

object ColorPalettes {
    /**
     * Callers share one instance per mode, so its snapshot state is shared by every reader.
     */
    fun getLight(): ColorPalette = light
    fun getDark(): ColorPalette = dark

    private val light = ColorPalette(
        primary = ColorScale(),
        secondary = ThemePalettes.light,
        tertiary = ColorScaleInverted(),
        grey = ProgressStyles.light,
        brand = BrandTheme(),
        gradient = RankTheme(),
        success = ColorPair.primaryColor,
        error = ColorPair.secondaryColor,
        background = ScreenPalettes.light,
        accent = AppColors(),
        exclusive = RoomStyles.light,
        isDark = false,
        // Only these four Material colors are set; the rest keep Material's defaults.
        materialColors = lightColors(
            primary = Color.White,
            secondary = Color.White,
            background = Color.White,
            surface = Color.White
        )
    )

    /**
     * Dark mode sets the same four Material slots, taking primary, background and surface from
     * getColor03() and secondary from getColor04().
     */
    private val dark = ColorPalette(
        primary = ColorScale(),
        secondary = ThemePalettes.dark,
        tertiary = ColorScaleInverted(),
        grey = ProgressStyles.dark,
        brand = BrandTheme(),
        gradient = RankTheme(),
        success = ColorPair.primaryColor,
        error = ColorPair.secondaryColor,
        background = ScreenPalettes.dark,
        accent = AppColors(),
        exclusive = RoomStyles.dark,
        isDark = true,
        materialColors = darkColors(
            primary = getColor03(),
            secondary = getColor04(),
            background = getColor03(),
            surface = getColor03()
        )
    )
}
