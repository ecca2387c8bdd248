/*
 * Defines three solid button fill colors and composable helpers that turn each into a button color
 * set. Each set uses the theme's onPrimary for content and the same fill at 12% opacity when
 * disabled. The black set is built with Material 2 ButtonDefaults (backgroundColor), the other two
 * with Material 3 (containerColor).
 */
package jallatec

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.SRThemeOld

val blackButtonColor = Color(0xFF1A1D24)

/**
 * Composable because it reads the current theme colors.
 */
@Composable
fun blackButtonColors() = androidx.compose.material.ButtonDefaults.buttonColors(
    backgroundColor = blackButtonColor,
    contentColor = SRThemeOld.getColors().onPrimary,
    disabledBackgroundColor = blackButtonColor.copy(alpha = 0.12f)
)

val boostButtonColor = Color(0xFF6E43EE)

@Composable
fun boostButtonColors() = ButtonDefaults.buttonColors(
    containerColor = boostButtonColor,
    contentColor = SRThemeOld.getColors().onPrimary,
    disabledContainerColor = boostButtonColor.copy(alpha = 0.12f)
)

val nextLevelButtonColor = Color(0xFF466CF4)

@Composable
fun nextLevelButtonColors(): ButtonColors {
    return ButtonDefaults.buttonColors(
        containerColor = nextLevelButtonColor,
        contentColor = SRThemeOld.getColors().onPrimary,
        disabledContainerColor = nextLevelButtonColor.copy(alpha = 0.12f),
    )
}
