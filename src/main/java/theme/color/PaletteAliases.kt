/*
 * Border colors for the light and dark palettes, one value each.
 */
package theme.color

import androidx.compose.ui.graphics.Color

object LightPalette {
    val borderColor = Color(0xFFE4E4E4)
}

object DarkPalette {
    val borderColor = Color(0xFF32363E)
}
