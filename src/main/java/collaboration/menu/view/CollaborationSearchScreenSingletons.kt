/*
 * Each value here is a composable lambda that forwards to a matching Content object and passes on
 * its LazyItemScope or RowScope receiver when it has one.
 */
package collaboration.menu.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Composable lambdas shared by the collaboration search screen.
object CollaborationSearchScreenSingletons {
    /**
     * An object val is created only once, so every caller gets the same lambda instance.
     */
    val noRoomFoundItem: @Composable LazyItemScope.() -> Unit = {
        NoRoomFoundContent.Content(this)
    }
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        SpacerContent.Content(this)
    }
    val searchIcon: @Composable () -> Unit = {
        SearchIconContent.Content()
    }
    val searchButtonText: @Composable RowScope.() -> Unit = {
        SearchButtonContent.Content(this)
    }

    val previewSections: @Composable () -> Unit = {
        SectionsPreviewContent.Content()
    }
}
