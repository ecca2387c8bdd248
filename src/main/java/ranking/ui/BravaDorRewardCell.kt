/*
 * Shows a reward title in a card cell with its line breaks stripped and opens a dialog with the
 * full reward when the cell is tapped. The public overload owns the dialog's open flag and passes
 * the flattened title to the private overload, which lays it out inside Cell. Tapping the cell
 * sets the flag, and the trailing callback given to EnthusiasmDialog clears it.
 */
package ranking.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import app.theme.SRTheme
import app.quest.ui.Cell
import currentevent2.EnthusiasmDialog

/**
 * Only the body text varies here: the card heading and the navigation label come from fixed string
 * resources, and the title is cut to three lines with an ellipsis.
 */
@Composable
private fun BravaDorRewardCell(
    title: String,
    onClick: () -> Unit,
) {
    Cell(
        title = stringResource(R.string.L_LIVER_SUPPORT_REWARD_CARD_TITLE),
        navigation = stringResource(R.string.L_FULL_TEXT),
        onClick = onClick,
        content = {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 6.dp, vertical = 3.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = SRTheme.typography.body.copy(lineHeight = 16.sp),
            )
        },
    )
}

@Composable
fun BravaDorRewardCell(
    rewardTitle: String,
    roomThumbnail: String,
    icon: String?,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // 改行を取り除いてセルに表示する
        val titleState = remember(rewardTitle) { mutableStateOf(Regex("[\n\r]+").replace(rewardTitle, "")) }
        // This state is not keyed, so an open dialog stays open when rewardTitle changes, and the
        // flag resets only when this composable leaves composition.
        val showDialog = remember { mutableStateOf(false) }
        val text = titleState.value
        val visible = showDialog.value
        // The cell gets the stripped text, and no space is put where a break was, so "A\r\nB"
        // shows as "AB".
        BravaDorRewardCell(title = text, onClick = { showDialog.value = true })
        if (visible) {
            // The dialog gets the raw rewardTitle, so it keeps the line breaks that the cell
            // removed.
            EnthusiasmDialog(
                rewardTitle,
                roomThumbnail,
                icon,
            ) { showDialog.value = false }
        }
    }
}
