/*
 * Exposes theme colors as top-level values, functions and small objects for screens that read them
 * outside AppTheme, plus an older theme object. Most values point straight at the shared color
 * constants, so several names share one color: ApplyButtonBackground, CursorColor and PrimaryColor
 * are all color35. AppThemeOld hands out LegacyColors.Default and the same AppTypography instance
 * as AppTheme.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.color02
import app.theme.color03
import app.theme.color12
import app.theme.color20
import app.theme.color26
import app.theme.color27
import app.theme.color28
import app.theme.color33
import app.theme.color35
import app.theme.color36
import app.theme.color39
import app.theme.color40
import app.theme.color43
import app.theme.parseColorOrZero

val ApplyButtonBackground = color35
val ApproveButtonBackground = color35
val RejectButtonBackground = color26
val AudioButtonBackground = color35
val ButtonActiveColor = color35
val ButtonInactiveColor = color27
val CautionColor = color36
val CheckboxCheckedColor = color35
val Color03 = color03
val CursorColor = color35
val ExcludedDescColorDark = color27
val ExcludedDescColorLight = color26
val HeaderBackground = color28
val InactiveButton = color27
val InputBackgroundDark = color20
val InputBackgroundLight = color12
val LoadingIndicatorColor = color35
val PrimaryColor = color35
val SecondaryColor = color33
val RequestNoteTextColor = color26
val ResetButtonColor = color26
/**
 * Fixed white; unlike AppColorScheme.sheetBackground it does not switch with the dark setting.
 */
val SheetBackground = Color.White
val SheetBackgroundColor = Color.White
val SwitchOffThumbColor = color27
val TabRowBackgroundColor = color12
val TextFieldCursorColor = color35
val TextFieldPlaceholderColor = color26
val TextFieldTextColor = color33
val TabSelectedBackgroundColor = color35
val TabSelectedTextColor = Color.White
val TimeBarBackground = color02
val TimeBarText = Color.White
val accentColor = color35
val badgeColor = color39
val disabledBackgroundColor = color27
val inactiveTextColor = color26
val selectedColor = color35

fun getColor35() = color35

fun getR40() = color40

/** An unparsable or missing code gives 0, fully transparent. */
fun parseColorCode(code: String?): Int = code.parseColorOrZero()

object ScreenSize {
    // Reads the same configuration check as AppTheme.isLandscape, so it can only be called from a
    // composable.
    @Composable
    fun isLandscape(): Boolean = AppTheme.isLandscape
}

/** The app theme under the name some screens use. */
typealias ThemeTokens = AppTheme

/** Colors of the search bar, read as functions. */
object ColorsKt {
    fun getSearchBarBackground() = color12

    fun getSearchButtonEnabled() = color35

    fun getSearchButtonDisabled() = color27
}

/**
 * The earlier theme: flat colors by role, and the same text styles as AppTheme.
 */
object AppThemeOld {
    val colors: LegacyColors
        /**
         * Always the one Default instance, whatever the system dark setting.
         */
        @Composable
        get() = LegacyColors.Default

    val typography: AppTypography
        @Composable
        get() = AppTypography.Default
}

typealias SRAppTheme = AppThemeOld

/**
 * Every field has a default, so LegacyColors() gives the set Default holds; shadow is black at
 * alpha 0x33, about 20%.
 */
class LegacyColors(
    val primary: Color = color35,
    val accent: Color = color35,
    val highlight: AppColorScheme.Shade = AppColorScheme.Shade(color43),
    val background: Color = Color.White,
    val surface: Color = Color.White,
    val destructive: Color = color36,
    val onAccent: Color = Color.White,
    val onImage: Color = Color.White,
    val text: AppColorScheme.Shade = AppColorScheme.Shade(color33),
    val primaryText: Color = color33,
    val secondaryText: Color = color26,
    val shadow: Color = Color(0x33000000),
) {
    companion object {
        val Default = LegacyColors()
    }
}
