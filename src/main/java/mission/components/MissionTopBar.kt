/*
 * Draws a mission header that slides in from above when visible and out again when hidden. Inside
 * it, a row holds a scrollable tab strip and a reload button, and a reload description sits
 * underneath. Each MissionTabItem becomes a tab with a caption, a days-left badge and an optional
 * reward count. The caller owns the selection: selectedIndex drives both the indicator and each
 * tab's selected state, and clicks report back only through onPageSelect. Size changes go to
 * onSizeChanged so the caller can react to the bar's measured size.
 */
package mission.components

import app.mission.MissionTabItem
import app.theme.SRTheme
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import unnamed.CustomScrollableTabRow
import unnamed.customTabIndicatorOffset

@Composable
fun MissionTopBar(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    tabs: List<MissionTabItem> = emptyList(),
    enabled: Boolean = false,
    visible: Boolean = true,
    onPageSelect: (index: Int) -> Unit,
    onReloadClick: () -> Unit,
    onSizeChanged: (IntSize) -> Unit,
) {
    // Because onSizeChanged sits on the AnimatedVisibility modifier, it measures the animated
    // container. The offset lambdas get the full height, so -it places the content fully above its
    // slot before entering and after exiting.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier.onSizeChanged(onSizeChanged),
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it }),
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SRTheme.colors.background.primary)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CustomScrollableTabRow(
                    selectedTabIndex = selectedIndex,
                    modifier = Modifier.weight(1f),
                    containerColor = SRTheme.colors.background.primary,
                    indicator = {
                        if (it.isNotEmpty()) {
                            // The indicator indexes the tab positions with selectedIndex, so
                            // selectedIndex must be within the list it receives whenever that list
                            // is non-empty.
                            Box(
                                Modifier
                                    .customTabIndicatorOffset(it[selectedIndex], 8.dp)
                                    .background(SRTheme.colors.primary.main, RoundedCornerShape(3.dp))
                                    .height(4.dp)
                            )
                        }
                    },
                ) {
                    // The zero width keeps the empty-state tab from taking up any space in the
                    // row.
                    if (tabs.isEmpty()) {
                        // Placeholder tab while no tabs are available
                        MissionTab(
                            name = "",
                            onClick = { },
                            modifier = Modifier.width(0.dp),
                        )
                    } else {
                        tabs.forEachIndexed { index, item ->
                            val remainingDaysString = when {
                                item.remainingDays == null -> ""
                                item.remainingDays!! > 0 -> stringResource(
                                    R.string.L_DAYS_REMAINING,
                                    item.remainingDays.toString()
                                )
                                else -> stringResource(R.string.L_LAST_DAY)
                            }
                            // Each tab reports its own loop index on click, and a null subName
                            // becomes an empty caption. The reward badge is added only when
                            // remainRewardSum is positive, so 0 shows nothing.
                            MissionTab(
                                name = item.name,
                                bottomCaption = item.subName ?: "",
                                badgeText = remainingDaysString,
                                onClick = { onPageSelect(index) },
                                isSelected = index == selectedIndex,
                                modifier = Modifier.background(SRTheme.colors.surface.primary),
                                content = {
                                    if (item.remainRewardSum > 0)
                                        RemainingRewardsCountBadge(item.remainRewardSum)
                                }
                            )
                        }
                    }
                }

                Spacer(Modifier.width(8.dp))
                // Loading is the inverse of enabled, so with the default enabled = false the
                // button shows as loading.
                MissionReloadButton(
                    onClick = onReloadClick,
                    isLoading = !enabled,
                )
            }
            // The description sits inside the animated Column, so it slides together with the tabs
            // and spans the full width below the row.
            MissionReloadDescription(Modifier.fillMaxWidth())
        }
    }
}
