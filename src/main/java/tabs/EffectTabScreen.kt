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
import graphics.u1_2
import s4.j_2
import app.theme.SRThemeOld
import theme.TabSelectedBackgroundColor
import theme.TabSelectedTextColor
import w0.c4_2
import w2.c_2

/**
 * A tab chip with 4dp rounded corners. The default font size comes from the old theme's label
 * style.
 */
@Composable
fun EffectTabScreen(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    text: String = "",
    fontSize: TextUnit = SRThemeOld.typography.label.fontSize,
) {
    // Selection swaps both the background and the text colour. The caller's modifier is chained
    // after the rounded background rather than replacing it.
    Box(
        modifier = c4_2.i(
            Modifier.background(
                color = if (selected) TabSelectedBackgroundColor else u1_2.b.g(),
                shape = RoundedCornerShape(4.dp),
            ),
            24.dp,
        ).then(modifier),
        contentAlignment = c_2.a.o(),
    ) {
        Text(
            text = text,
            modifier = Modifier.align(c_2.a.e()),
            maxLines = 2,
            style = TextStyle(
                color = if (selected) TabSelectedTextColor else u1_2.b.i(),
                fontSize = fontSize,
                textAlign = j_2.b.a(),
            ),
        )
    }
}
