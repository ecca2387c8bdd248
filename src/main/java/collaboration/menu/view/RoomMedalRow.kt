/*
 * Shows a padded row of 32dp images loaded asynchronously with Coil. An optional grade image comes
 * first, then one image per medal URL in list order, spaced 8dp apart.
 */
package collaboration.menu.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun RoomMedalRow(showGradeImage: String, roomMedalImageList: List<String>) {
    Row(
        modifier = Modifier.padding(start = 16.dp, end = 0.dp, bottom = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty string skips the grade image, so the row starts with the first medal. If the
        // list is also empty, the row shows no images but its start and bottom padding still take
        // space.
        if (showGradeImage != "") {
            // The null content description marks each image as decorative to accessibility
            // services.
            AsyncImage(
                showGradeImage,
                null,
                Modifier.size(32.dp),
            )
        }
        for (roomMedalImageUrl in roomMedalImageList) {
            AsyncImage(
                roomMedalImageUrl,
                null,
                Modifier.size(32.dp),
            )
        }
    }
}
