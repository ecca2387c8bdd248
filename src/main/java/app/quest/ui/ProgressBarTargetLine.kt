/*
 * Holds the start and end offsets of a progress bar's target line.
 */
package app.quest.ui

import androidx.compose.ui.geometry.Offset

data class ProgressBarTargetLine(
    val start: Offset,
    val end: Offset
)
