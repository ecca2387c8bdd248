/*
 * Shows a tappable enthusiasm cell with the event comment and room thumbnails. A remembered flag
 * switches on a dialog with the same comment and images.
 */
package app.eventmanagement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.quest.ui.EventEnthusiasm
import currentevent2.EnthusiasmDialog
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex

@Composable
fun EventEnthusiasmCell(modifier: Modifier = Modifier, telmeRex: TelmeRex, roomThumbnail: String, roomThumbnailSquare: String?) {
    // Kept across recompositions. Tapping the cell sets it and the dialog's close button clears
    // it.
    var isExpanded by remember { mutableStateOf(false) }
    EventEnthusiasm(
        message = telmeRex.comment,
        onClick = { isExpanded = true },
        modifier = modifier,
        roomThumbnail = roomThumbnail,
        thumbnailUrl = roomThumbnailSquare
    )
    if (isExpanded) {
        // With an empty comment, a tap draws nothing.
        if (telmeRex.comment.length > 0) {
            EnthusiasmDialog(
                message = telmeRex.comment,
                onCloseClick = { isExpanded = false },
                roomThumbnail = roomThumbnail,
                thumbnailOverride = roomThumbnailSquare
            )
        }
    }
}
