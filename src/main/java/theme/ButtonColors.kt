package theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import app.theme.AppTheme

object AppButtonColors {
    /**
     * Rebuilt on every read from the current AppTheme colors, so buttons follow a palette switch.
     * Arguments are background, content, disabled background and disabled content.
     */
    val primary: ButtonColors
        @Composable
        get() = ButtonDefaults.buttonColors(
            AppTheme.colors.getPrimary().base500,
            AppTheme.colors.getGrey().inverseText,
            AppTheme.colors.getGrey().disabledBackground,
            AppTheme.colors.getGrey().inverseText
        )

    val secondary: ButtonColors
        @Composable
        get() = ButtonDefaults.buttonColors(
            AppTheme.colors.getSecondary().base500,
            AppTheme.colors.getGrey().primaryText,
            AppTheme.colors.getGrey().disabledBackground,
            AppTheme.colors.getGrey().inverseText
        )
}
