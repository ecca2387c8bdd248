package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import theme.AppButtonColors
import theme.AppColorScheme
import theme.AppTheme
import theme.AppTypography

object SRTheme {
    val colors: AppColorScheme
        @Composable
        get() = AppTheme.colors

    val buttonColors: AppButtonColors
        /**
         * Returns the AppButtonColors object itself, not a composition local.
         */
        @Composable
        get() = AppButtonColors

    val typography: AppTypography
        @Composable
        get() = AppTheme.typography

    /**
     * Checks only the first locale in the list, the user's top preference.
     */
    val isJapanese: Boolean
        @Composable
        get() = LocalConfiguration.current.locales[0].language == "ja"

    val isLandscape: Boolean
        @Composable
        get() = OrientationChecker().isLandscape

    /** The colors under the singular name some screens use. */
    val color: AppColorScheme
        @Composable
        get() = colors

    // Function forms that some screens call.
    @JvmName("colors")
    @Composable
    fun getColors() = colors

    @JvmName("typography")
    @Composable
    fun getTypography() = typography

    @JvmName("japanese")
    @Composable
    fun isJapanese() = isJapanese
}

/** Wraps content in the app's Theme, under the name some screens use. */
@Composable
fun SRTheme(content: @Composable () -> Unit) = Theme(content = content)
