/*
 * Draws one 24 dp high tab label whose background and text colour switch with the selected flag.
 * Unselected tabs get a transparent background and white text. The font size defaults to the
 * theme's label size.
 */
package tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.theme.SRThemeOld
import theme.TabSelectedBackgroundColor
import theme.TabSelectedTextColor
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
@Composable
fun EffectTab(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    text: String = "",
    fontSize: TextUnit = SRThemeOld.typography.label.fontSize,
) {
    // Background and fixed height come before the caller's modifier. The caller can add weight,
    // width or click handling, but any height it sets is held within 24 dp.
    Box(
        modifier = Modifier.background(
                color = if (selected) TabSelectedBackgroundColor else Color.Transparent,
                shape = RoundedCornerShape(4.dp),
            ).height(24.dp).then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // The text is centred by its own align, which overrides the Box's TopStart alignment, and
        // may wrap to two lines.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            maxLines = 2,
            style = TextStyle(
                color = if (selected) TabSelectedTextColor else Color.White,
                fontSize = fontSize,
                textAlign = TextAlign.Center,
            ),
        )
    }
}
