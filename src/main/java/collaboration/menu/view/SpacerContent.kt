/*
 * Adds a blank 40dp-tall gap as a lazy list item, for spacing, and takes the item scope its caller
 * supplies.
 */
package collaboration.menu.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier

object SpacerContent {
    @Composable
    fun Content(item: LazyItemScope) {
        Spacer(Modifier.height(40.dp))
    }
}
