/*
 * Shows a dialog with a thumbnail image above a scrollable message, under a fixed title string.
 * EnthusiasmDialog picks which image to show and passes the same close callback both to
 * CyteRaDialog and to the inner content, so either close path runs onCloseClick.
 * EnthusiasmDialogContent lays the image and text out in a centered column inside
 * CyteRaDialogContent, 400dp wide, with padding on the sides and bottom only.
 */
package currentevent2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.theme.SRTheme
import compose.components.verticalScrollWithBar
import jp.obtarel.showroom.R
import garvanor.CyteRaDialog
import garvanor.CyteRaDialogContent

@Composable
internal fun EnthusiasmDialog(
    message: String,
    roomThumbnail: String,
    thumbnailOverride: String?,
    onCloseClick: () -> Unit,
) {
    CyteRaDialog(onCloseClick = onCloseClick) {
        // A non-null thumbnailOverride wins over roomThumbnail, and its presence alone sets
        // isLarge; for example, override "a" with room "b" shows "a" with isLarge true, while a
        // null override shows "b" with isLarge false.
        EnthusiasmDialogContent(
            message = message,
            thumbnail = thumbnailOverride ?: roomThumbnail,
            isLarge = thumbnailOverride != null,
            onCloseClick = onCloseClick,
        )
    }
}

@Composable
private fun EnthusiasmDialogContent(
    message: String,
    thumbnail: String,
    isLarge: Boolean,
    onCloseClick: () -> Unit,
) {
    // The message scrolls on its own with this state; the dialog content does not scroll.
    val scrollState = rememberScrollState()
    CyteRaDialogContent(
        title = stringResource(R.string.L_STREAMER_FUTURE_PLAN_TITLE),
        width = 400.dp,
        onCloseClick = onCloseClick,
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
        content = {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A thumbnail override is shown with a rounder corner than the room thumbnail
            val cornerRadius by remember(isLarge) {
                // Keyed on isLarge, so the radius is recomputed only when that flag changes; the
                // image stays 80dp either way and only the corner changes.
                mutableStateOf(if (isLarge) 20.dp else 8.dp)
            }
            // The clip and the border use the same rounded shape so the border line follows the
            // clipped corners; Crop fills the 80dp square and cuts off any overflow.
            AsyncImage(
                model = thumbnail,
                contentDescription = "",
                modifier =
                    Modifier
                        .size(80.dp)
                        .defaultMinSize(minHeight = 80.dp)
                        .clip(RoundedCornerShape(cornerRadius))
                        .background(SRTheme.colors.background.secondary)
                        .border(
                            width = 1.dp,
                            color = SRTheme.colors.border.primary,
                            shape = RoundedCornerShape(cornerRadius),
                        ),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
            // Modifier order matters here: the gradient border is drawn outside the scrolling area
            // so it stays fixed while the text moves, and the padding sits inside the scroll so
            // the text keeps its 6dp inset as it scrolls; weight(1f) gives the text the column
            // height left after the image.
            Text(
                message,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .border(2.dp, SRTheme.colors.gradient.primary, RoundedCornerShape(6.dp))
                        .verticalScrollWithBar(
                            scrollState,
                            scrollbarPaddingValues = PaddingValues(6.dp),
                            autoHide = true,
                        )
                        .padding(6.dp)
                        .weight(1f),
                style = SRTheme.typography.bodyMedium,
            )
        }
    })
}
