/*
 * Renders the recommended-tags block: a bold heading, a small gap, then a wrapping row of
 * RecommendLiveTag chips taken from the UI state. Clicks on a chip or on its tips are passed
 * unchanged to the caller's callbacks.
 */
package livetag.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import app.theme.SRThemeOld
import jp.obtarel.showroom.R

/**
 * The opt-in is needed because FlowRow is an experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RecommendLiveTagSection(
    modifier: Modifier = Modifier,
    uiState: LiveTagSelectUiState,
    onTipsClick: (String) -> Unit,
    onItemClick: (SelectableLiveTagItem) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.L_RECOMMEND_TAG),
            color = SRThemeOld.colors.textColor,
            fontWeight = FontWeight.Bold,
            style = SRThemeOld.typography.textStyle
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The visible-count limit is applied after selected tags are filtered out. With 8
        // recommendations, 2 of them selected and a limit of 5, the first 5 of the remaining 6
        // appear. Every chip gets the same selected flag: true while the selection limit is not
        // reached, and false for all chips once it is.
        FlowRow(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // A non-positive limit shows no tags
            uiState.getVisibleRecommendLiveTags()
                .take(uiState.recommendVisibleLimit.coerceAtLeast(0))
                .forEach { item ->
                    RecommendLiveTag(
                        liveTag = item,
                        selected = !uiState.isSelectableLimitReached(),
                        onTipsClick = onTipsClick,
                        onTagClick = onItemClick
                    )
                }
        }
    }
}
