/*
 * Draws the filled Material search glyph at 12dp with a fixed dark gray tint.
 */
package collaboration.menu.view

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier

object SearchIconContent {
    @Composable
    fun Content() {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = Color(0xFF303139)
        )
    }
}
