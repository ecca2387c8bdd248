/*
 * Holds one complete set of theme colors, from color scales and screen palettes to a Material
 * Colors value and a dark flag. The constructor takes plain values, the init block wraps each in
 * its own snapshot state, and the getters unwrap them by reading .value. Because each getter reads
 * state, a composable that calls one is tied to that value and recomposes if it is replaced.
 */
package theme

import androidx.compose.material.Colors
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import app.theme2.AppColors
import app.theme2.ShowroomTheme as BrandTheme
import app.theme2.ColorScale
import app.theme2.ColorScaleGrey
import app.theme2.ColorScaleInverted
import app.theme2.ColorScaleSecondary
import app.theme2.RankTheme
import app.theme2.RoomStyle
import app.theme2.ScreenPalette

/**
 * Constructor parameters are plain values rather than properties, so they exist only for the init
 * block that copies them into the private state fields.
 */
class ColorPalette(
    primary: ColorScale,
    secondary: ColorScaleSecondary,
    tertiary: ColorScaleInverted,
    grey: ColorScaleGrey,
    brand: BrandTheme,
    gradient: RankTheme,
    success: Color,
    error: Color,
    background: ScreenPalette,
    accent: AppColors,
    exclusive: RoomStyle,
    isDark: Boolean,
    materialColors: Colors,
) {
    // Every value is kept in snapshot state so readers recompose when it changes.
    private val primary: MutableState<ColorScale>
    private val secondary: MutableState<ColorScaleSecondary>
    private val tertiary: MutableState<ColorScaleInverted>
    private val grey: MutableState<ColorScaleGrey>
    private val brand: MutableState<BrandTheme>
    private val gradient: MutableState<RankTheme>
    private val success: MutableState<Color>
    private val error: MutableState<Color>
    private val background: MutableState<ScreenPalette>
    private val accent: MutableState<AppColors>
    /**
     * This property shares its name with the isDark() function; Kotlin keeps the two apart, and
     * inside that function the bare name resolves to this property.
     */
    private val isDark: MutableState<Boolean>
    private val materialColors: MutableState<Colors>
    private val exclusive: MutableState<RoomStyle>

    /**
     * Every private val must be assigned here before the object can be used; the order differs
     * from the declarations, which is harmless because no assignment reads another field.
     */
    init {
        this.primary = mutableStateOf(primary)
        this.secondary = mutableStateOf(secondary)
        this.tertiary = mutableStateOf(tertiary)
        this.grey = mutableStateOf(grey)
        this.brand = mutableStateOf(brand)
        this.gradient = mutableStateOf(gradient)
        this.success = mutableStateOf(success)
        this.error = mutableStateOf(error)
        this.background = mutableStateOf(background)
        this.accent = mutableStateOf(accent)
        this.exclusive = mutableStateOf(exclusive)
        this.isDark = mutableStateOf(isDark)
        this.materialColors = mutableStateOf(materialColors)
    }

    fun getPrimary(): ColorScale {
        return primary.value
    }

    fun getSecondary(): ColorScaleSecondary {
        return secondary.value
    }

    fun getTertiary(): ColorScaleInverted {
        return tertiary.value
    }

    fun getGrey(): ColorScaleGrey {
        return grey.value
    }

    fun getBrand(): BrandTheme {
        return brand.value
    }

    fun getGradient(): RankTheme {
        return gradient.value
    }

    fun getError(): Color {
        return error.value
    }

    fun getBackground(): ScreenPalette {
        return background.value
    }

    fun getAccent(): AppColors {
        return accent.value
    }

    fun isDark(): Boolean {
        return isDark.value
    }

    fun getExclusive(): RoomStyle {
        return exclusive.value
    }

}
