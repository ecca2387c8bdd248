/*
 * Builds the scrolling body of the limited-mission screen from a flat list of mission items. The
 * public composable owns the list's scroll state, background and outer padding, and hands row
 * building to a private LazyListScope extension. That extension turns each list element into one
 * row, choosing the row's content by the element's runtime type. Rewards decide whether each card
 * is shown as received. The caller's callbacks reach the rows unchanged, except that cards pass
 * either the whole item or its rewardId and banners pass their URL.
 */
package mission.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import jp.obtarel.showroom.R
import app.mission.MissionEvent

@Composable
fun LimitedMissionContents(
    modifier: Modifier = Modifier,
    contents: List<MissionItem>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    rewards: List<MissionEvent.RewardReceived> = emptyList(),
    onReceiveRewardClick: (MissionItem2) -> Unit,
    onNavigateLotteryClick: (position: Int) -> Unit,
    onBannerClick: (url: String) -> Unit
) {
    // Remembering the state keeps the scroll position across recompositions, because the same
    // LazyListState object is handed to the LazyColumn each time.
    val listState = rememberLazyListState()

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.component.mission.base.background),
        state = listState,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        lazyColumnContent(
            contents = contents,
            onBannerClick = onBannerClick,
            rewards = rewards,
            onReceiveRewardClick = onReceiveRewardClick,
            onNavigateLotteryClick = onNavigateLotteryClick
        )
    }
}

private fun LazyListScope.lazyColumnContent(
    contents: List<MissionItem>,
    onBannerClick: (url: String) -> Unit,
    rewards: List<MissionEvent.RewardReceived>,
    onReceiveRewardClick: (MissionItem2) -> Unit,
    onNavigateLotteryClick: (position: Int) -> Unit,
) {
    val horizontalPaddingModifier = Modifier.padding(horizontal = 8.dp)
    // Rows are addressed by index only, so each element of contents maps to exactly one row. The
    // when below picks what that row draws.
    items(contents.size) { index ->
        when (val content = contents[index]) {
            is MissionHeader -> {
                // The check scans the whole list, not just neighbouring rows, so a banner anywhere
                // removes the header's leading spacer. For example, with contents of Banner,
                // Header, Item, hasBanner is true. The value is rebuilt only when contents
                // changes, because it is the remember key.
                val hasBanner by remember(contents) {
                    derivedStateOf { contents.any { it is MissionBanner } }
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(horizontalPaddingModifier),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The 8dp top gap appears only when no banner precedes the header.
                    if (hasBanner.not()) {
                        Spacer(Modifier.height(8.dp))
                    }

                    LimitedMissionPeriodText(
                        content.startTimeMillis,
                        content.endTimeMillis,
                        modifier = Modifier.fillMaxWidth()
                    )

                    // This keeps an 8dp gap between the period text and the divider line under it.
                    Spacer(Modifier.height(8.dp))

                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.text.primary
                    )
                }
            }

            is MissionItem2 -> {
                // A card counts as received when any reward event's itemId equals the card's id.
                // For example, rewards with itemIds 3 and 7 and a card with id 7 give true. The
                // result is recomputed only when rewards or content changes.
                val isRewardReceived = remember(rewards, content) {
                    rewards.any { it.itemId == content.id }
                }
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = horizontalPaddingModifier
                ) {
                    // Cards fill the available width but never exceed 360dp, so they stay bounded
                    // on wide screens.
                    MissionCard(
                        modifier = Modifier
                            .widthIn(max = 360.dp)
                            .fillMaxWidth(),
                        isRewardReceived = isRewardReceived,
                        item = content,
                        onReceiveClick = { onReceiveRewardClick(content) },
                        onNavigateClick = { onNavigateLotteryClick(content.rewardId) }
                    )
                }
            }

            is MissionBanner -> {
                MissionBannerImage(
                    model = content.imageUrl,
                    modifier = Modifier.clickable(role = Role.Button) {
                        onBannerClick(content.url)
                    }
                )
            }

            is LimitedMissionSubPeriodLabel -> {
                LimitedMissionSubPeriodText(
                    state = content,
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(horizontalPaddingModifier)
                )
            }

            is EmptyMissionHeader -> {
                // The empty-state view uses the same 360dp width cap as the cards.
                LimitedMissionEmpty(
                    modifier = Modifier
                        .widthIn(max = 360.dp)
                        .fillMaxWidth()
                        .then(horizontalPaddingModifier)
                )
            }

            // Limited missions carry no type labels.
            is MissionTypeLabel -> {}

            is NullMissionItem -> {
                // With no mission data, the row shows a centered caption-style reminder message
                // across the full width.
                Text(
                    text = stringResource(id = R.string.L_MISSION_REMIND_MESSAGE),
                    color = AppTheme.colors.text.primary,
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.caption
                )
            }
        }
    }
}
