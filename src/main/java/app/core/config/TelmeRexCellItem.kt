/*
 * Renders a timeline cell with a room name and comment text in one of three layouts: a two-line
 * collapsed view, a full scrollable view and, for pinned cells, a compact one-row view.
 * TelmeRexCellViewItem decides from hasCommentString whether anything is drawn, and animates
 * pinned cells in and out. TelmeRexCellViewItemContent holds the showMore and isMinimumMode flags
 * that choose between TelmeRexCellViewItemContentNormal and TelmeRexCellViewItemContentMinimum.
 * The child views only call back: the content composable updates its flags first and then forwards
 * onShowMoreClick to the caller. Pinned cells also switch to the compact view on a 30-second
 * timer, and onScrollStart and onScrollEnd fire only from touches on the expanded text.
 */
package app.core.config

import android.view.MotionEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.motionEventSpy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SRTheme
import app.timeline.TelmeRexCell
import compose.components.UserBadge
import compose.components.UserBadgeType
import compose.components.clickable
import jp.obtarel.showroom.R
import kotlinx.coroutines.delay

@Composable
fun TelmeRexCellViewItem(
    modifier: Modifier = Modifier,
    textSize: Float,
    iconSize: Float,
    secondTextSize: Float,
    thirdTextSize: Float,
    telmeRexCell: TelmeRexCell,
    expandedDefault: Boolean,
    onShowMoreClick: () -> Unit,
    onScrollStart: () -> Unit,
    onScrollEnd: () -> Unit
) {
    // Keyed on telmeRexCell, so a new cell re-reads hasCommentString. Nothing is drawn while
    // it is false.
    val isOverflowing by remember(telmeRexCell) {
        derivedStateOf { telmeRexCell.hasCommentString() }
    }
    // Pinned cells animate in and out with expand and shrink, while unpinned cells in the else
    // branch appear and vanish with no animation.
    if (telmeRexCell.isPinned) {
        // Starts hidden, so a pinned cell whose comment is already present still plays the expand
        // animation when first shown. It is not keyed on the cell, so a new pinned cell keeps the
        // current visibility and animates only when isOverflowing changes.
        val shouldDisplay = remember { MutableTransitionState(false) }
        // Reruns whenever isOverflowing changes and moves the target, so AnimatedVisibility
        // expands or shrinks toward it.
        LaunchedEffect(isOverflowing) { shouldDisplay.targetState = isOverflowing }
        AnimatedVisibility(
            visibleState = shouldDisplay,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            TelmeRexCellViewItemContent(
                modifier = modifier,
                telmeRexCell = telmeRexCell,
                textSize = textSize,
                iconSize = iconSize,
                secondTextSize = secondTextSize,
                thirdTextSize = thirdTextSize,
                expandedDefault = expandedDefault,
                onShowMoreClick = onShowMoreClick,
                onScrollStart = onScrollStart,
                onScrollEnd = onScrollEnd
            )
        }
    } else {
        if (isOverflowing) {
            TelmeRexCellViewItemContent(
                modifier = modifier,
                telmeRexCell = telmeRexCell,
                textSize = textSize,
                iconSize = iconSize,
                secondTextSize = secondTextSize,
                thirdTextSize = thirdTextSize,
                expandedDefault = expandedDefault,
                onShowMoreClick = onShowMoreClick,
                onScrollStart = onScrollStart,
                onScrollEnd = onScrollEnd
            )
        }
    }
}

@Composable
private fun TelmeRexCellViewItemContent(
    modifier: Modifier = Modifier,
    textSize: Float = 9f,
    iconSize: Float = 8f,
    secondTextSize: Float = 10f,
    thirdTextSize: Float = 11f,
    telmeRexCell: TelmeRexCell,
    expandedDefault: Boolean,
    onShowMoreClick: () -> Unit,
    onScrollStart: () -> Unit,
    onScrollEnd: () -> Unit
) {
    // When showMore is true and isMinimumMode is false, the compact one-row view is selected. A
    // pinned cell starts there only when expandedDefault is set. An unpinned cell always starts in
    // the collapsed view.
    var _showMore = remember { mutableStateOf(expandedDefault && telmeRexCell.isPinned) }
    // When true, selects the full scrollable text, because it is passed as expandedDefault to the
    // normal view. Neither flag is keyed, so both keep their values when a new telmeRexCell
    // arrives at this call site.
    var _isMinimumMode = remember { mutableStateOf(false) }

    val showMore by _showMore
    val isMinimumMode by _isMinimumMode

    // switch a pinned comment to the minimum display after 30 seconds
    LaunchedEffect(true) {
        if (telmeRexCell.isPinned) {
            delay(30000)
            // Both flags are read again after the delay, so if the user opened the expanded view
            // during the wait, the switch is skipped. Keyed on true, the timer runs once per entry
            // into composition, and a new telmeRexCell does not restart it.
            if (!showMore && !isMinimumMode) _showMore.value = true
        }
    }

    // Outer padding depends on pinning. A pinned cell gets no top or bottom gap and a 3dp end gap;
    // an unpinned cell gets 6dp top and end and 2dp bottom.
    Box(
        modifier.padding(
            start = 6.dp,
            top = if (telmeRexCell.isPinned) 0.dp else 6.dp,
            end = if (telmeRexCell.isPinned) 3.dp else 6.dp,
            bottom = if (!telmeRexCell.isPinned) 2.dp else 0.dp
        )
    ) {
        // For pinned cells the padding comes before background, so the coloured area is inset 8dp
        // from the top and 3dp from the end, and the pin image aligned to the outer box's top end
        // overhangs it. animateContentSize smooths the size change when the child view switches.
        Box(
            Modifier
                .clip(RoundedCornerShape(2.dp))
                .then(if (telmeRexCell.isPinned) Modifier.padding(top = 8.dp, end = 3.dp) else Modifier)
                .then(
                    if (SRTheme.isLandscape) {
                        // Landscape draws the background at 80% alpha; portrait draws it opaque.
                        Modifier.background(SRTheme.colors.background.tertiary.copy(alpha = 0.8f))
                    } else {
                        Modifier.background(SRTheme.colors.background.tertiary)
                    }
                )
                .then(modifier)
                .animateContentSize()
        ) {
            // The compact view shows when showMore is true and isMinimumMode is false. Otherwise
            // the normal view shows: expanded when isMinimumMode is true, collapsed when it is
            // false.
            if (showMore && !isMinimumMode) {
                // Tapping the compact row sets isMinimumMode, which opens the full text, and then
                // notifies the caller.
                TelmeRexCellViewItemContentMinimum(telmeRexCell = telmeRexCell, textSize, iconSize, {
                    _isMinimumMode.value = true
                    onShowMoreClick()
                })
            } else {
                // isMinimumMode fills the expandedDefault slot by position. The first callback
                // expands the text, as the compact row does. The close callback sends a pinned
                // cell to the compact view by setting showMore. An unpinned cell returns to the
                // collapsed view, because its showMore stays false.
                TelmeRexCellViewItemContentNormal(telmeRexCell, textSize, iconSize, secondTextSize, thirdTextSize, isMinimumMode, {
                    _isMinimumMode.value = true
                    onShowMoreClick()
                }, {
                    if (!showMore && telmeRexCell.isPinned) _showMore.value = true
                    _isMinimumMode.value = false
                }, onScrollStart, onScrollEnd)
            }
        }

        // isPinned な ウェルカムコメントでの表示を調整します。
        if (telmeRexCell.isPinned && (isMinimumMode || !showMore)) {
            // Drawn for a pinned cell in either normal view. The compact view skips it because
            // that row draws its own pin icon.
            Image(
                painterResource(R.drawable.ic_welcome_comment_pin),
                contentDescription = "",
                modifier = Modifier.align(Alignment.TopEnd)
            )
        }
    }
}

/**
 * 通常のコメント表示
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun TelmeRexCellViewItemContentNormal(
    telmeRexCell: TelmeRexCell,
    textSize: Float = 9f,
    iconSize: Float = 8f,
    secondTextSize: Float = 10f,
    thirdTextSize: Float = 11f,
    expandedDefault: Boolean = false,
    onShowMoreClick: () -> Unit,
    onCloseClick: () -> Unit,
    onScrollStart: () -> Unit,
    onScrollEnd: () -> Unit
) {
    // Starts true. In the collapsed view, each text layout overwrites it with whether the last
    // visible line was ellipsized. In the expanded view it keeps its last value.
    val showMore = remember { mutableStateOf(true) }
    // The button and column taps are active only when the text is cut off or the cell is pinned.
    // For example, an unpinned comment that fits in two lines sets showMore to false, so no button
    // appears and taps do nothing.
    val shouldDisplayExpand by remember(showMore.value, telmeRexCell) {
        derivedStateOf {
            showMore.value || telmeRexCell.isPinned
        }
    }
    // Used with a null indication, so tapping the column shows no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // Maximum number of lines in the collapsed view.
    val MIN_ALLOWED_LINE = 2
    Column(
        Modifier
            .padding(6.dp)
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = null) {
                // Uses the same branch as the button below, so a tap anywhere on the column acts
                // like pressing it. For example, a pinned comment that fits in two lines has
                // showMore false, so the tap calls onCloseClick and the parent switches to the
                // compact view.
                if (shouldDisplayExpand) {
                    if (!expandedDefault && showMore.value) onShowMoreClick() else onCloseClick()
                }
            },
        verticalArrangement = Arrangement.spacedBy(3.5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            Modifier.padding(start = 32.dp, top = 3.5.dp),
            horizontalArrangement = Arrangement.spacedBy(3.5.dp)
        ) {
            UserBadge(type = UserBadgeType.ROOM_OWNER, fontSize = iconSize.sp)
            Text(
                telmeRexCell.roomName, Modifier.weight(1f), style = SRTheme.typography.body.copy(
                    fontSize = textSize.sp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The collapsed view folds each run of line breaks into one newline, so "a\n\n\r\nb"
        // becomes "a\nb" and blank lines do not use up the two visible lines. The expanded view
        // shows the text unchanged.
        Text(
            if (expandedDefault) telmeRexCell.commentString
            else telmeRexCell.commentString.replace(Regex("(\n|\r\n|\r)+"), "\n"),
            Modifier
                .padding(start = 32.dp)
                .fillMaxWidth()
                .then(
                    if (expandedDefault) {
                        // weight(1f, false) lets the text take up to the column's remaining height
                        // without forcing it to fill that height; verticalScroll handles any text
                        // that is longer.
                        Modifier
                            .weight(1f, false)
                            .verticalScroll(rememberScrollState())
                            .motionEventSpy { event ->
                                when (event.actionMasked) {
                                    // motionEventSpy only observes touches, so scrolling keeps
                                    // working while the caller is told when a touch goes down and
                                    // when it lifts.
                                    MotionEvent.ACTION_DOWN -> onScrollStart()
                                    MotionEvent.ACTION_UP -> onScrollEnd()
                                }
                            }
                    } else {
                        Modifier
                    }
                ),
            style = SRTheme.typography.body.copy(fontSize = secondTextSize.sp),
            maxLines = if (expandedDefault) Int.MAX_VALUE else MIN_ALLOWED_LINE,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { result ->
                // remember whether the last visible line is cut off
                if (!expandedDefault) showMore.value = result.isLineEllipsized(result.lineCount - 1)
            }
        )
        // The label reads see-more while the collapsed text is cut off and close otherwise. Its
        // click runs the same branch as the column tap.
        if (shouldDisplayExpand) {
            Text(
                if (!expandedDefault && showMore.value) stringResource(R.string.L_SEE_MORE) else stringResource(
                    R.string.L_CLOSE
                ), Modifier
                    .clickable(
                        onClick = {
                            if (!expandedDefault && showMore.value) onShowMoreClick() else onCloseClick()
                        },
                        onLongClick = {}
                    )
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                style = SRTheme.typography.body.copy(
                    color = SRTheme.colors.text.primary,
                    fontSize = secondTextSize.sp
                )
            )
        }
    }
}

/**
 * ミニマムモードの描画
 */
@Composable
private fun TelmeRexCellViewItemContentMinimum(telmeRexCell: TelmeRexCell, textSize: Float = 9f, iconSize: Float = 8f, onClick: () -> Unit) {
    // One row holds the pin icon, the badge with the room name and pinned description, and a
    // trailing icon. The whole row is the tap target for onClick.
    Row(
        Modifier
            .clickable(onClick = onClick, onLongClick = {})
            .padding(6.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(R.drawable.ic_welcome_comment_pin), contentDescription = "", modifier = Modifier.size(14.dp))
        Spacer(modifier = Modifier.size(5.dp))
        // Landscape stacks the name and the description as two single-line rows; portrait puts
        // them on one line.
        if (SRTheme.isLandscape) {
            Column(modifier = Modifier.weight(1f)) {
                Row {
                    UserBadge(
                        modifier = Modifier
                            .padding(top = 1.dp)
                            .align(Alignment.Top),
                        type = UserBadgeType.ROOM_OWNER,
                        fontSize = iconSize.sp
                    )
                    Spacer(modifier = Modifier.size(3.5.dp))
                    Text(
                        telmeRexCell.roomName, style = SRTheme.typography.body.copy(
                            fontSize = textSize.sp
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Text(
                    stringResource(R.string.L_PINNED_WELCOME_COMMENT_DESCRIPTION),
                    style = SRTheme.typography.body.copy(fontSize = textSize.sp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        } else {
            Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                UserBadge(type = UserBadgeType.ROOM_OWNER, fontSize = iconSize.sp)
                Spacer(modifier = Modifier.size(3.5.dp))
                // weight(1f, false) lets a long room name shrink and ellipsize, so the description
                // that follows keeps its full width.
                Text(
                    telmeRexCell.roomName, Modifier.weight(1f, false), style = SRTheme.typography.body.copy(
                        fontSize = textSize.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    stringResource(R.string.L_PINNED_WELCOME_COMMENT_DESCRIPTION),
                    style = SRTheme.typography.body.copy(fontSize = textSize.sp)
                )
            }
        }
        // The trailing icon has no click of its own; a tap on it goes to the row's onClick.
        Icon(
            painterResource(R.drawable.ic_welcome_comment_minimum_show_more),
            contentDescription = "",
            modifier = Modifier.padding(top = 1.dp),
            tint = SRTheme.colors.icon.primary
        )
    }
}
