/*
 * Shows a battle's user ranking as a scrolling list of rows and, above it, an optional pair of
 * tabs that switch between the entry side and the opponent side. SellaTiaBattleRankingContent
 * reads the selected tab and both side ids from SellaTiaUserRankingUiState. It draws the tab row
 * only when both ids are set, and hands the matching ranking to BattleRankingList. Tab taps and
 * row taps are only passed up through onSelectTab and onClick; the selected tab changes only when
 * the caller supplies a new uiState. The highlighted flag is passed down so both parts use the
 * same colour scheme, white text when true and theme-based text otherwise.
 */
package sellatia

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.components.AppDivider
import coil.compose.AsyncImage
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleUserRanking
import palette.TextColors
import rankstyle.RankColors
import theme.inactiveTextColor
import theme.parseColorCode
import app.battle.BattleTab
import app.battle.SellaTiaUserRankingUiState

/**
 * Draws one row per entry of uiState.userRanking in the order given, with no sorting, followed by
 * an optional empty-list message and a bottom spacer whose height depends on highlighted and
 * compact.
 */
@Composable
internal fun BattleRankingList(
    modifier: Modifier = Modifier,
    onClick: (Int) -> Unit = {},
    uiState: CollaborationBattleUserRanking,
    highlighted: Boolean = true,
    compact: Boolean = false,
) {
    val isDarkTheme = isSystemInDarkTheme()
    // When highlighted is true the text is white whatever the system theme; only the
    // non-highlighted case follows dark or light mode.
    val textColor = if (highlighted) Color.White else if (isDarkTheme) TextColors.darkTheme else TextColors.lightTheme
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
    ) {
        item {
        }
        items(uiState.userRanking) { ranking ->
            Spacer(modifier = Modifier.height(3.dp))
            Column {
                Row(
                    modifier = Modifier.clickable {
                        // The whole row is the click target, and it reports only the userId, so
                        // the caller has to look up anything else about the user.
                        onClick(ranking.userId)
                    },
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // brushFor can return null; in that case the rank number gets a plain
                    // TextStyle and the ring behind the avatar is transparent, so only ranks with
                    // a brush get a coloured ring.
                    val rankBrush = RankColors.brushFor(ranking.rank)
                    Text(
                        text = ranking.rank.toString(),
                        color = textColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        style = if (rankBrush != null) TextStyle(brush = rankBrush) else TextStyle(),
                    )
                    // ring around the avatar, drawn with the rank brush when there is one
                    Box(
                        modifier = Modifier
                            .size(22.dp)
                            .clip(CircleShape)
                            .then(
                                if (rankBrush != null) {
                                    Modifier.background(rankBrush, CircleShape)
                                } else {
                                    Modifier.background(Color.Transparent, CircleShape)
                                },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The 20dp avatar sits centred in the 22dp ring box, leaving 1dp of ring
                        // visible on each side; the white background shows while the image loads
                        // or where it is transparent.
                        AsyncImage(
                            ranking.avatarImage,
                            null,
                            Modifier
                                .size(20.dp)
                                .clip(CircleShape)
                                .background(Color.White),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    // classLevelImage may be null, but the badge is still drawn: parseColorCode
                    // then receives null for both gradient ends and the icon model is null.
                    val classLevelImage = ranking.classLevelImage
                    Row(
                        modifier = Modifier
                            .background(
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(parseColorCode(classLevelImage?.backgroundStartColorCode)),
                                        Color(parseColorCode(classLevelImage?.backgroundEndColorCode)),
                                    ),
                                ),
                                CircleShape,
                            )
                            .padding(horizontal = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AsyncImage(
                            classLevelImage?.imageUrl,
                            null,
                            Modifier.size(12.dp),
                            contentScale = ContentScale.Fit,
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        // The level number is always white, even when the list is not highlighted,
                        // because it sits on the badge's own gradient rather than on the list
                        // background.
                        Text(
                            text = ranking.classLevel.toString(),
                            color = Color.White,
                            fontSize = 10.sp,
                        )
                    }
                    // weight(1f) gives the name all width left over after the fixed-size items,
                    // which pushes the points text to the row's end; long names are cut to one
                    // line with an ellipsis.
                    Text(
                        text = ranking.userName,
                        modifier = Modifier.weight(1f),
                        color = textColor,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // giftPoint is passed as the format argument of the L_X_POINT string resource,
                    // so the number format and any unit come from that resource.
                    Text(
                        text = stringResource(jp.obtarel.showroom.R.string.L_X_POINT, ranking.giftPoint),
                        color = textColor,
                        fontSize = 12.sp,
                        textAlign = TextAlign.End,
                    )
                }
                Spacer(modifier = Modifier.height(3.dp))
                // Highlighted lists use a translucent white divider that fits a coloured
                // background; otherwise the app's standard divider is used.
                if (highlighted) {
                    Divider(modifier = Modifier.background(Color.White.copy(alpha = 0.2f)))
                } else {
                    AppDivider()
                }
            }
        }
        // This message is added only when there are no rows, and the bottom spacer below it is
        // still added.
        if (uiState.userRanking.isEmpty()) {
            item {
                Text(
                    text = stringResource(jp.obtarel.showroom.R.string.L_BATTLE_NO_USER_RANKING_MESSAGE),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    color = textColor,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
        item {
            // The tall 300dp tail is used only when the list is both highlighted and compact, and
            // 40dp otherwise. SellaTiaBattleRankingContent always passes compact = true, so there the
            // tail height depends on highlighted alone.
            Spacer(modifier = Modifier.height(if (highlighted && compact) 300.dp else 40.dp))
        }
    }
}

/**
 * Wraps BattleRankingList with a two-tab header for the entry and opponent sides of a battle, and
 * chooses which side's ranking to list from uiState.selectedTab.
 */
@Composable
internal fun SellaTiaBattleRankingContent(
    modifier: Modifier,
    uiState: SellaTiaUserRankingUiState,
    onSelectTab: (Int, Int) -> Unit,
    onClick: (Int) -> Unit,
    highlighted: Boolean = true,
) {
    val selectedTab = uiState.selectedTab
    // List position is the tab index: 0 is the entry label and 1 is the opponent label, and the
    // click handler below depends on that order.
    val tabs = listOf(uiState.entryTabLabel, uiState.opponentTabLabel)
    val isDarkTheme = isSystemInDarkTheme()
    val labelColor = if (highlighted) Color.White else if (isDarkTheme) TextColors.darkTheme else TextColors.lightTheme
    // Both ids must be non-zero for the tabs to appear. For example, with entryId = 5 and
    // opponentId = 0 there is no tab row, but the list for selectedTab is still shown.
    val showTabRow = (uiState.entryId != 0) && (uiState.opponentId != 0)
    Column(modifier = modifier) {
        if (showTabRow) {
            if (!highlighted) {
                // The extra 8dp gap above the tabs is added only in the non-highlighted style.
                Spacer(modifier = Modifier.height(8.dp))
            }
            // The indicator reads tabPositions[selectedTab.index], so that index must be 0 or 1 to
            // match one of the two tabs built here.
            TabRow(selectedTabIndex = selectedTab.index,
                backgroundColor = Color.Transparent,
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier
                            .tabIndicatorOffset(tabPositions[selectedTab.index])
                            .padding(horizontal = 8.dp)
                            .clip(CircleShape),
                        height = 4.dp,
                        color = Color.White,
                    )
                }) {
                tabs.forEachIndexed { tabIndex, tabName ->
                    Tab(selected = selectedTab.index == tabIndex, onClick = {
                        onSelectTab(tabIndex, if (tabIndex == BattleTab.ENTRY.index) uiState.entryId else uiState.opponentId)
                    }) {
                        Text(text = tabName,
                            modifier = Modifier.padding(8.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = if (selectedTab.index == tabIndex) {
                                // The selected label uses labelColor in bold, while the unselected
                                // one uses the shared inactive colour at normal weight.
                                TextStyle(color = labelColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                            } else {
                                TextStyle(color = inactiveTextColor, fontSize = 14.sp)
                            })
                    }
                }
            }
        }
        // The two branches differ only in which ranking they pass; this composable's modifier is
        // not forwarded, so each list uses its own default fillMaxSize.
        when (selectedTab) {
            BattleTab.ENTRY -> {
                BattleRankingList(
                    uiState = uiState.entryRanking,
                    highlighted = highlighted,
                    compact = true,
                    onClick = {
                        onClick(it)
                    },
                )
            }
            BattleTab.OPPONENT-> {
                BattleRankingList(
                    uiState = uiState.opponentRanking,
                    highlighted = highlighted,
                    compact = true,
                    onClick = {
                        onClick(it)
                    },
                )
            }
        }
    }
}
