/*
 * Renders one quest level row with its level badge, goal points and title, and lets a row that is
 * reached or achieved expand to show a ranked list of supporters. LevelListItem works out from
 * questLevel, userId and isAchieved whether the row is interactive. It looks up the supporter list
 * for data.supportId in velbeFenUiState, and calls onShowVelbeFenClick the first time the row
 * opens with nothing loaded. The expanded area fills only when a new velbeFenUiState with a
 * matching entry is passed in, because that re-keys the lookup. Contributions draws the list and
 * measures its own column so the line beside it matches the list's height.
 */
package app.quest.support

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.QuestData
import jp.obtarel.showroom.data.source.remote.net.value.VelbeFen
import app.velbefen.VelbeFenUiState
import theme.AppTheme

@Composable
fun LevelListItem(
    data: QuestData = QuestData(),
    velbeFenUiState: VelbeFenUiState = VelbeFenUiState(),
    userId: Int = 0,
    isAchieved: Boolean = false,
    onShowVelbeFenClick: (Int) -> Unit
) {
    // The row starts collapsed, and rememberSaveable keeps the expanded state when the screen is
    // recreated.
    var showContribution by rememberSaveable { mutableStateOf(false) }
    // Keyed on velbeFenUiState and data, so the lookup reruns when either changes. It holds
    // the first supportList entry whose first matches data.supportId, or null while no entry has
    // loaded for this item.
    val velbeFen by remember(velbeFenUiState, data) {
        mutableStateOf(
            velbeFenUiState.supportList
                .find { it.first == data.supportId }
                ?.second
        )
    }
    // A row is colored and expandable when its level is at or below userId, or when it is
    // achieved. For example, with userId 5, level 3 is colored and level 7 is not, unless
    // isAchieved is true.
    val isColored by remember(data, userId, isAchieved) {
        derivedStateOf {
            data.questLevel <= userId || isAchieved
        }
    }

    // Only colored rows get a click handler, so an uncolored row can never expand or trigger a
    // fetch.
    Column(
        modifier = if (isColored) {
            Modifier
                .fillMaxWidth()
                .clickable {
                    showContribution = !showContribution
                    // A fetch is requested only when opening and nothing is loaded yet. Closing
                    // the row, or reopening it after the list has arrived, never calls
                    // onShowVelbeFenClick again.
                    if (showContribution && velbeFen == null) {
                        onShowVelbeFenClick(data.supportId)
                    }
                }
        } else {
            Modifier.fillMaxWidth()
        }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This picks one of three badges. With userId 5, level 6 gets the upcoming colors,
            // level 5 matches both conditions and gets the current colors, and level 4 or any
            // achieved level falls to the completed badge in the else branch.
            if (data.questLevel >= userId && !isAchieved) {
                Text(
                    modifier = Modifier
                        .weight(0.16F)
                        .sizeIn(minWidth = 30.dp)
                        .background(
                            if (userId == data.questLevel) {
                                AppTheme.colors.event.quest.level.badge.currentBackground
                            } else {
                                AppTheme.colors.event.quest.level.badge.upcomingBackground
                            },
                            RoundedCornerShape(5.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 2.dp),
                    text = data.questLevel.toString(),
                    style = AppTheme.typography.body.copy(
                        color = if (userId == data.questLevel) {
                            AppTheme.colors.event.quest.level.badge.currentText
                        } else {
                            AppTheme.colors.content.primary
                        },
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                )
            } else {
                Text(
                    modifier = Modifier
                        .weight(0.16F)
                        .sizeIn(minWidth = 30.dp)
                        .background(
                            AppTheme.colors.event.quest.level.badge.completedBackground,
                            RoundedCornerShape(5.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 2.dp),
                    text = data.questLevel.toString(),
                    style = AppTheme.typography.body.copy(
                        color = AppTheme.colors.text.inverse,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                )
            }
            // "%,d" adds the default locale's grouping separators, so 1234567 shows as "1,234,567"
            // in an English locale.
            Text(
                modifier = Modifier
                    .weight(0.27F)
                    .sizeIn(minWidth = 45.dp),
                text = String.format("%,d", data.goalPoint),
                style = AppTheme.typography.body.copy(
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End
                )
            )
            Text(
                modifier = Modifier.weight(1F),
                text = data.title,
                style = AppTheme.typography.body
            )
            // The fixed 15dp box keeps the title's width the same whether or not the arrow is
            // drawn.
            Box(
                modifier = Modifier.size(15.dp)
            ) {
                if (isColored) {
                    Image(
                        painter = painterResource(R.drawable.ic_keyboard_arrow_down_white_24dp),
                        contentDescription = null,
                        modifier = Modifier
                            .size(15.dp)
                            .graphicsLayer {
                                // Turning the arrow by 180 degrees flips it to point up while the
                                // list is open.
                                rotationZ = if (showContribution) 180F else 0F
                            },
                        colorFilter = ColorFilter.tint(AppTheme.colors.content.primary)
                    )
                }
            }
        }
        // Opening fades in and expands from the top over 300 ms. Closing shrinks toward the bottom
        // over 200 ms while fading out. Both size changes take the negated full height as their
        // start or end value.
        AnimatedVisibility(
            visible = showContribution,
            modifier = Modifier.fillMaxWidth(),
            enter = fadeIn() + expandVertically(
                animationSpec = tween(
                    durationMillis = 300
                ),
                expandFrom = Alignment.Top,
                initialHeight = { -it }
            ),
            exit = shrinkVertically(
                animationSpec = tween(
                    durationMillis = 200
                ),
                shrinkTowards = Alignment.Bottom,
                targetHeight = { -it }
            ) + fadeOut(),
            label = "QuestContributionAnimated"
        ) {
            // A local copy allows the null check to smart-cast, because velbeFen is a
            // delegated property. An expanded row with no data yet shows empty content.
            val users = velbeFen
            if (users != null) {
                // Highlighting uses the userId held in velbeFenUiState, not this function's userId
                // parameter, which only drives the badge and coloring logic.
                Contributions(
                    users = users,
                    userId = velbeFenUiState.userId
                )
            }
        }
    }
}

/**
 * The const parameter is the color of the vertical line. Its default is read from AppTheme at each
 * call, because defaults in a composable are evaluated in composition.
 */
@Composable
fun Contributions(
    users: VelbeFen = VelbeFen(),
    const: Color = AppTheme.colors.text.secondary,
    userId: Int = 0
) {
    // Holds the last measured column height in pixels and is 0 until the first layout. Each new
    // measurement writes this state, which redraws the line.
    var height by remember { mutableStateOf(0) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The weights 0.43 to 1 give this box about 30% of the row width left after spacing, since
        // 0.43 / 1.43 ≈ 0.30.
        Box(
            modifier = Modifier
                .weight(0.43F)
                .drawBehind {
                    // Vertical line on the right edge, as tall as the list beside it
                    drawLine(
                        color = const,
                        start = Offset(size.width, 5.dp.toPx()),
                        end = Offset(size.width, height - 5.dp.toPx()),
                        strokeWidth = 4.dp.toPx(),
                        cap = StrokeCap.Round
                    )
                }
        )
        Column(
            modifier = Modifier
                .weight(1F)
                .onSizeChanged {
                    // The height is in pixels and includes the 5dp bottom padding, because padding
                    // comes after onSizeChanged in the chain.
                    height = it.height
                }
                .padding(bottom = 5.dp)
        ) {
            Text(
                text = stringResource(R.string.L_SUPPORT_USER),
                style = AppTheme.typography.body.copy(color = AppTheme.colors.text.primary)
            )
            // Entries appear in list order, and the shown rank comes from each entry rather than
            // its index. An empty list shows only the heading.
            users.velbeFen.forEach {
                // An entry is highlighted only when it is this user and has points above zero, so
                // a matching entry with 0 points keeps the normal color. Despite its name, isUser
                // holds a Color.
                val isUser = if (it.userId == userId && it.point > 0) {
                    AppTheme.colors.highlight.text.primary
                } else {
                    AppTheme.colors.content.primary
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    Text(
                        text = it.rank.toString(),
                        style = AppTheme.typography.body.copy(color = isUser)
                    )
                    Text(
                        modifier = Modifier
                            .weight(1F),
                        text = it.name ?: "",
                        style = AppTheme.typography.body.copy(color = isUser)
                    )
                    // For example, 12000 points shows as "12,000pt" in an English locale.
                    Text(
                        text = String.format(
                            "%,d",
                            it.point
                        ) + "pt",
                        style = AppTheme.typography.body.copy(color = isUser)
                    )
                }
            }
        }
    }
}
