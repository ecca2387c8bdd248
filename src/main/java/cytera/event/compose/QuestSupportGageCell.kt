/*
 * Shows a quest's support level in a tappable Cell, with a navigation label to the detail, the
 * shared support bar and a points line beneath it.
 */
package cytera.event.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.quest.ui.Cell
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.QuestState

/**
 * The quest's support gauge: its level and the points of its support. A tap opens the detail.
 */
@Composable
fun QuestSupportGageCell(
    modifier: Modifier = Modifier,
    quest: QuestState,
    onClick: () -> Unit,
) {
    // The title joins the level label and questLevel with a space, so a level of 3 reads as the
    // label followed by 3.
    Cell(
        modifier = modifier,
        title = stringResource(R.string.L_SUPPORT_POINT_LEVEL) + " " + quest.questLevel,
        navigation = stringResource(R.string.L_SUPPORT_POINT_DETAIL_TITLE),
        onClick = onClick,
    ) {
        Column {
            // Reuses SupportGageBar with a 6.dp corner radius, then writes the points as current
            // over goal, for example 120 / 500.
            SupportGageBar(quest.support, 6.dp)
            Text("${quest.support.currentPoint} / ${quest.support.goalPoint}", style = SRTheme.typography.caption, color = SRTheme.colors.text.secondary)
        }
    }
}
