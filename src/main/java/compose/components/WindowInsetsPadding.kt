/*
 * Modifier extensions that pad content by the safe drawing insets (system bars, display cutout and
 * keyboard) on the chosen sides only, so the other sides can still draw edge to edge. Each one
 * uses composed because reading WindowInsets.safeDrawing needs a composition.
 */
package compose.components

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.safeDrawingPaddingBottom(): Modifier = composed {
    windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom))
}

fun Modifier.safeDrawingPaddingBottomAndHorizontal(): Modifier = composed {
    // Combining sides with plus pads the bottom, left and right but leaves the top inset unpadded.
    windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal))
}

fun Modifier.safeDrawingPaddingHorizontal(): Modifier = composed {
    windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
}

fun Modifier.safeDrawingPaddingTop(): Modifier = composed {
    windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top))
}

fun Modifier.safeDrawingPaddingTopAndHorizontal(): Modifier = composed {
    windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal))
}
