/*
 * Covers the area it is placed in with a half-transparent black layer and a centered spinner in
 * the theme's color35 while loading is true.
 */
package app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.color35

/** While loading, a dimmed layer with a spinner over the whole content; nothing otherwise. */
@Composable
fun LoadingOverlay(isLoading: Boolean) {
    // Returning early emits no node, so the overlay leaves the composition as soon as loading
    // turns false.
    if (!isLoading) return
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = color35)
    }
}
