/*
 * Shows the most recently used live tags under a bold heading, as chips that wrap onto new lines.
 * Both the tag list and the chips' selected flag come from the passed-in uiState, and a chip tap
 * is handed straight to onItemClick, so the section keeps no state of its own.
 */
package livetag.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import theme.AppTheme

@Composable
fun LastLiveTagSection(
    modifier: Modifier = Modifier,
    uiState: LiveTagSelectUiState,
    onItemClick: (SelectableLiveTagItem) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(R.string.L_LAST_LIVE_TAG),
            color = AppTheme.colors.labelText(),
            fontWeight = FontWeight.Bold,
            style = AppTheme.typography.label()
        )

        Spacer(modifier = Modifier.height(12.dp))

        FlowRow(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // One chip is drawn per entry, in the order getVisibleLastLiveTags returns them. An
            // empty list leaves only the heading and spacer.
            uiState.getVisibleLastLiveTags().forEach {
                SelectableLiveTag(
                    modifier = Modifier.padding(bottom = 12.dp),
                    liveTag = it,
                    selected = !uiState.isSelectableLimitReached(),
                    onClick = onItemClick,
                )
            }
        }
    }
}
