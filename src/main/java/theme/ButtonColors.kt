/*
 * Builds two Material button color sets from AppTheme.colors: primary on the accent color,
 * secondary on the secondary background, both with the same disabled colors.
 */
package theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable

object AppButtonColors {
    val primary: ButtonColors
        /**
         * Arguments are positional in buttonColors' order: background, content, disabled
         * background, disabled content.
         */
        @Composable
        get() = ButtonDefaults.buttonColors(
            AppTheme.colors.accent.primary,
            AppTheme.colors.text.inverse,
            AppTheme.colors.neutral.disabled,
            AppTheme.colors.text.inverse
        )

    val secondary: ButtonColors
        @Composable
        get() = ButtonDefaults.buttonColors(
            AppTheme.colors.background.secondary,
            AppTheme.colors.text.primary,
            AppTheme.colors.neutral.disabled,
            AppTheme.colors.text.inverse
        )
}
