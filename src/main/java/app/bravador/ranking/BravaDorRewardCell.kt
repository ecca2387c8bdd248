/*
 * Shows a reward message as a short preview inside a Cell, and opens a dialog with the full
 * message when the Cell's action runs. The lambda given to Cell sets showDialog, and the dialog's
 * close callback clears it, so this one flag decides whether EnthusiasmDialog is composed.
 */
package app.bravador.ranking

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quest.ui.Cell
import app.theme.SRTheme
import jp.obtarel.showroom.R
import currentevent2.EnthusiasmDialog

@Composable
fun RewardCellContent(
    modifier: Modifier = Modifier,
    title: String,
    roomThumbnail: String?,
    roomThumbnailSquare: String?,
) {
    // Remembered so the open/closed choice survives recomposition; it starts false each time this
    // composable enters composition.
    var showDialog by remember { mutableStateOf(false) }
    val mTitle = stringResource(R.string.L_LIVER_SUPPORT_REWARD_CARD_TITLE)
    val mLabel = stringResource(R.string.L_FULL_TEXT)
    val mContentPadding = PaddingValues(8.dp)
    Cell(
        modifier,
        mTitle,
        mLabel,
        { showDialog = true },
        mContentPadding,
        null
    ) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Line breaks are removed so the reward reads as one paragraph
            var text by remember(title) {
                // Keyed on title, so a new title recomputes the preview; "A\r\nB" becomes "AB",
                // with no space put in where the break was.
                mutableStateOf(title.replace("[\n\r]+".toRegex(), ""))
            }

            val mStyle = SRTheme.typography.body.copy(
                lineHeight = 16.sp
            )
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = mStyle,
            )
        }
    }
    if (showDialog) {
        // Gets the untouched title, line breaks kept; a null roomThumbnail becomes an empty
        // string, while the square thumbnail is passed on as is, null included.
        EnthusiasmDialog(
            message = title,
            roomThumbnail = roomThumbnail.orEmpty(),
            thumbnailOverride = roomThumbnailSquare,
            onCloseClick = { showDialog = false }
        )
    }

}
