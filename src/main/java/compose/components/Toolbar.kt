/*
 * Provides two flat top app bars, each followed by a divider, which differ only in their
 * navigation button: back or close. The toolbar height is also exposed in dp and in pixels.
 */
package compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

val ToolbarHeight = 56.dp

/**
 * The pixel value depends on the current screen density, so it can only be read from composable
 * code. For example, at density 2.0 it gives 112f.
 */
val ToolbarHeightPx: Float
    @Composable get() = LocalDensity.current.run { ToolbarHeight.toPx() }

@Composable
fun BackButtonToolbar(
    modifier: Modifier = Modifier,
    title: String,
    onBackClick: () -> Unit
) {
    // Modifier.then(modifier) applies the caller's modifier to the column holding both the bar and
    // the divider, not to the bar alone.
    Column (modifier = Modifier.then(modifier)) {
        // With elevation 0 the bar casts no shadow, and only the Divider follows it.
        TopAppBar(
            title = {
                Text(text = title)
            },
            navigationIcon = {
                BackTopAppBarButton(onClick = onBackClick)
            },
            elevation = 0.dp
        )
        Divider()
    }
}

@Composable
fun CloseButtonToolbar(
    modifier: Modifier = Modifier,
    title: String,
    onCloseClick: () -> Unit
) {
    Column (modifier = Modifier.then(modifier)) {
        TopAppBar(
            title = {
                Text(text = title)
            },
            navigationIcon = {
                CloseCircleTopAppBarButton(onClick = onCloseClick)
            },
            elevation = 0.dp
        )
        Divider()
    }
}
