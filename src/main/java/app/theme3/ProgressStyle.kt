package app.theme3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Brush
/**
 * Only archivedBG is a Brush; the other fields are plain colours.
 */
class ProgressStyle(
    val archivedBG: Brush,
    val targetBG: Color,
    val targetText: Color,
    val unreachedBG: Color,
    val barDivider: Color
)
