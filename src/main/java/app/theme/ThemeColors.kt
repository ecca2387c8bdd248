/*
 * Holds one theme's palette by putting each constructor color into a Compose state, which the get
 * methods read back. A long list of role properties then maps screen uses onto those few colors,
 * so several roles share one source. The background and surface roles come from the Material
 * Colors object passed in, not from the individual colors. Since nothing writes the states, a
 * different palette needs a new instance.
 */
package app.theme

import androidx.compose.material.Colors
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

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
     * These states have no setter and nothing in this class writes them, so every color keeps its
     * constructor value for the life of the instance.
     */
    @get:JvmName("primaryColor")
    val primary by mutableStateOf(primary)
    /**
     * Private properties get no JVM getter, so they need no JvmName; callers read them through the
     * get methods below.
     */
    private val secondary = mutableStateOf(secondary)
    private val secondaryVariant = mutableStateOf(secondaryVariant)
    /**
     * The property's generated getAccent getter would clash on the JVM with fun getAccent below,
     * so the getter is renamed; the same holds for primary and both text colors.
     */
    @get:JvmName("accentColor")
    val accent by mutableStateOf(accent)
    @get:JvmName("textPrimaryColor")
    val textPrimary by mutableStateOf(textPrimary)
    @get:JvmName("textSecondaryColor")
    val textSecondary by mutableStateOf(textSecondary)
    private val textWhite = mutableStateOf(textWhite)
    private val textBlack = mutableStateOf(textBlack)
    private val border = mutableStateOf(border)
    private val buttonPrimary = mutableStateOf(buttonPrimary)
    private val buttonDisabled = mutableStateOf(buttonDisabled)

    private val alert = mutableStateOf(alert)

    private val white = mutableStateOf(white)
    /**
     * Backs isDark(), and isLight and isDarkTheme both derive from it, so the two can never
     * disagree.
     */
    private val dark = mutableStateOf(isDark)

    private val materialColors = mutableStateOf(
        materialColors
    )

    fun getAccent(): Color = accent

    fun getAlert(): Color = alert.value

    fun getBorder(): Color = border.value

    fun getButtonDisabled(): Color = buttonDisabled.value
    fun getButtonPrimary(): Color = buttonPrimary.value

    fun getMaterialColors(): Colors = materialColors.value

    fun getPrimary(): Color = primary

    fun getSecondary(): Color = secondary.value

    fun getSecondaryVariant(): Color = secondaryVariant.value

    fun getTextBlack(): Color = textBlack.value

    fun getTextPrimary(): Color = textPrimary

    fun getTextSecondary(): Color = textSecondary

    fun getTextWhite(): Color = textWhite.value

    fun getWhite(): Color = white.value

    fun isDark(): Boolean = dark.value

    // The roles that screens read, drawn from the colors above.
    val isLight get() = !isDark()
    val isDarkTheme get() = isDark()
    /**
     * These two read the Material palette, so they follow whatever Colors object the theme was
     * built with.
     */
    val background get() = getMaterialColors().background
    val surface get() = getMaterialColors().surface
    val surfaceDefault get() = getSecondaryVariant()
    /**
     * Text-like roles all resolve to textPrimary, so changing that one color restyles icons, menu
     * text, headers and bubble text together.
     */
    val onBackground get() = textPrimary
    val onSurface get() = textPrimary
    val onPrimary get() = getTextWhite()
    val textOnPrimary get() = getTextWhite()
    val error get() = color37
    val text get() = textPrimary
    val textColor get() = textPrimary
    val normal get() = textSecondary
    val iconTint get() = textPrimary
    val appBarIcon get() = textPrimary
    val menuItemText get() = textPrimary
    val textOnHeader get() = textPrimary
    val titleContent get() = textPrimary
    val bubbleText get() = textPrimary
    val link get() = color35
    val cursor get() = color35
    val focused get() = color35
    val unfocused get() = textSecondary
    val textButton get() = color35
    val profileButton get() = getButtonPrimary()
    /**
     * Bubbles, cards, inputs and titles share secondaryVariant, so one value colors all four.
     */
    val bubble get() = getSecondaryVariant()
    val commentBubble get() = getSecondaryVariant()
    val cardBackground get() = getSecondaryVariant()
    val inputBackground get() = getSecondaryVariant()
    val titleBackground get() = getSecondaryVariant()
    val sectionBackground get() = primary
    val headerBackground get() = primary
    val detailBackground get() = primary

    /**
     * Kept as functions rather than properties; topBarBackground returns the same primary color as
     * the header roles.
     */
    fun topBarBackground() = primary

    fun divider() = getBorder()
}
