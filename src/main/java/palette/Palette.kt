package palette

import androidx.compose.ui.graphics.Color
import app.theme.color26
import app.theme.color33
import app.theme.color35

object ColorPalette {
    val primaryColor = color35
    val iconTint = color26
}

object AccentColors {
    val primary = color35
}

object BaseColors {
    val primary = Color.White
}

object ColorPair {
    val startColor = color35
}

/** Body text on a dark and on a light background. */
object TextColors {
    val darkTheme = Color.White
    val lightTheme = color33
}
