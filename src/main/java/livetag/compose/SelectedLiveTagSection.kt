/*
 * Lists the currently selected live tags under a heading showing how many are chosen out of the
 * allowed limit. It reads both values from uiState and passes each tag's remove action up through
 * onRemoveClick, so removal is handled by the caller.
 */
package livetag.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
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
fun SelectedLiveTagSection(
    modifier: Modifier = Modifier,
    uiState: LiveTagSelectUiState,
    onRemoveClick: (SelectedLiveTagItem) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The string resource gets two arguments in order: the selected count and then the limit,
        // for example 2 and 5.
        Text(
            stringResource(
                R.string.L_SELECTED_TAG_COUNT_ANDROID,
                uiState.selectedLiveTags.size,
                uiState.selectableLimit
            ),
            color = AppTheme.colors.labelText(),
            fontWeight = FontWeight.Bold,
            style = AppTheme.typography.label()
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The row is shifted 6dp to the left, and the tags are spaced 18dp apart.
        FlowRow(
            modifier = Modifier.offset(x = (-6).dp),
            horizontalArrangement = Arrangement.spacedBy((18).dp),
            verticalArrangement = Arrangement.Center
        ) {
            // Each selected item becomes one SelectedLiveTag in list order. An empty list leaves
            // just the count heading.
            uiState.selectedLiveTags.forEach {
                SelectedLiveTag(
                    item = it,
                    onRemoveClick = onRemoveClick
                )
            }
        }
    }
}
