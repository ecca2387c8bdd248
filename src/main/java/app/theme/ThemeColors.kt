package app.theme

import androidx.compose.material.Colors
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * Holds theme colors as Compose state; each getter reads .value, so a composable calling it is
 * recorded as a reader of that state.
 */
class ThemeColors(
    primary: Color,
    secondary: Color,
    secondaryVariant: Color,
    accent: Color,
    textPrimary: Color,
    textSecondary: Color,
    textWhite: Color,
    textBlack: Color,
    border: Color,
    buttonPrimary: Color,
    buttonDisabled: Color,
    white: Color,
    alert: Color,
    isDark: Boolean,
    materialColors: Colors,
) {
    /**
     * These states are private and nothing in this class writes them, so every color keeps its
     * constructor value for the life of the instance.
     */
    private val primary = mutableStateOf(primary)
    private val secondary = mutableStateOf(secondary)
    private val secondaryVariant = mutableStateOf(secondaryVariant)
    private val accent = mutableStateOf(accent)
    private val textPrimary = mutableStateOf(textPrimary)
    private val textSecondary = mutableStateOf(textSecondary)
    private val textWhite = mutableStateOf(textWhite)
    private val textBlack = mutableStateOf(textBlack)
    private val border = mutableStateOf(border)
    private val buttonPrimary = mutableStateOf(buttonPrimary)
    private val buttonDisabled = mutableStateOf(buttonDisabled)

    private val alert = mutableStateOf(alert)

    private val white = mutableStateOf(white)
    /**
     * The isDark flag is kept as dark and read through isDark().
     */
    private val dark = mutableStateOf(isDark)

    private val materialColors = mutableStateOf(
        materialColors
    )

    fun getAccent(): Color = accent.value

    fun getAlert(): Color = alert.value

    fun getBorder(): Color = border.value

    fun getButtonDisabled(): Color = buttonDisabled.value
    fun getButtonPrimary(): Color = buttonPrimary.value

    fun getMaterialColors(): Colors = materialColors.value

    fun getPrimary(): Color = primary.value

    fun getSecondary(): Color = secondary.value

    fun getSecondaryVariant(): Color = secondaryVariant.value

    fun getTextBlack(): Color = textBlack.value

    fun getTextPrimary(): Color = textPrimary.value

    fun getTextSecondary(): Color = textSecondary.value

    fun getTextWhite(): Color = textWhite.value

    fun getWhite(): Color = white.value

    fun isDark(): Boolean = dark.value
}
