/*
 * Renders a quest progress panel: a header with the target level badge and its goal points, a
 * progress bar with goal ticks, a remaining-points label and, when expanded, the target quest's
 * title. QuestProgressView derives the highest-level quest, the target level and the target quest
 * from the QuestState, then passes the top goal and the target goal to ProgressBar. Two layout
 * callbacks write the badge's bottom-center and the bar's target edge into remembered state.
 * drawTargetLine reads both on the next draw to join them with a rounded line, and draws nothing
 * while either position is still Offset.Zero.
 */
package app.quest.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.QuestData
import jp.obtarel.showroom.data.source.remote.net.value.QuestState
import app.theme.SRTheme
import kotlin.math.abs

/**
 * Builds the text under the bar: the achieved string once all quests are completed or the points
 * reach the goal of the quest passed as currentQuest (the highest-level quest in
 * QuestProgressView), otherwise the points still needed for the target quest.
 */
fun buildNextLevelLabel(
    state: QuestState,
    context: Context,
    currentQuest: State<QuestData?>,
    nextQuest: State<QuestData?>,
): String {
    // Reading through readQuestData inside a derivedStateOf registers currentQuest as a
    // dependency, so the label recomputes when that state changes.
    val current = readQuestData(currentQuest)
    val text =
        if (state.isAllQuestCompleted ||
            (current != null && state.support.currentPoint >= current.goalPoint)
        ) {
            context.getString(R.string.L_ACHIEVED)
        } else {
            // Falls back to the support's own goal when there is no target quest. Example: target
            // goal 5000 and 3200 points give 1800 for the format argument.
            val left = (readTargetQuest(nextQuest)?.goalPoint ?: state.support.goalPoint) - state.support.currentPoint
            context.getString(R.string.L_POINT_TO_NEXT_LEVEL, left)
        }
    return text
}

/**
 * Writing the MutableState triggers recomposition of everything that read it, here the
 * drawTargetLine modifier in QuestProgressView.
 */
fun storeSize(target: MutableState<Offset>, size: Offset) {
    target.value = size
}

/**
 * Plain accessor; a caller inside composition or a derivedStateOf becomes a reader of this state.
 */
fun readQuestData(state: State<QuestData?>): QuestData? = state.value

/**
 * Same read as readQuestData, used for the target quest state.
 */
fun readTargetQuest(state: State<QuestData?>): QuestData? = state.value

/**
 * Draws a rounded connector line from [lineEntryPoint] (the level badge) down to the
 * end of [targetProgressBarLine] on the progress bar.
 */
fun Modifier.drawTargetLine(
    color: Color,
    lineEntryPoint: Offset,
    targetProgressBarLine: ProgressBarTargetLine,
): Modifier =
    drawWithCache {
        // The line is drawn after drawContent, so it sits on top of the Column's children,
        // including the badge and the progress bar.
        onDrawWithContent {
            drawContent()
            // Offset.Zero is the initial value of both remembered states, so this skips drawing
            // until the badge and the bar have each reported their position at least once.
            if (lineEntryPoint != Offset.Zero &&
                targetProgressBarLine.start != Offset.Zero &&
                targetProgressBarLine.end != Offset.Zero
            ) {
                val canvas = drawContext.canvas
                val paint = Paint()
                paint.asFrameworkPaint().color = color.toArgb()
                // The path outlines a 1dp wide stroke as a filled shape: every point on the way
                // down is offset by -halfWidth and every point on the way back by +halfWidth.
                val halfWidth = 0.5.dp.toPx()
                val cornerRadius = 3.dp.toPx()
                // Uses the bar's top point, not its bottom end. Only the vertical half is used for
                // middleY; the horizontal half decides whether a straight horizontal run fits
                // between the two corners.
                val halfDistance = Offset(
                    abs(lineEntryPoint.x - targetProgressBarLine.start.x) / 2,
                    abs(lineEntryPoint.y - targetProgressBarLine.start.y) / 2,
                )
                // True when the badge is to the right of the target edge, so the horizontal run
                // goes leftwards. The quadratic corners mirror their y offsets depending on this
                // flag.
                val toLeft = lineEntryPoint.x > targetProgressBarLine.end.x
                val startX = lineEntryPoint.x
                val startY = lineEntryPoint.y
                val endX = targetProgressBarLine.end.x
                val endY = targetProgressBarLine.end.y
                // The horizontal run sits halfway between the badge bottom and the bar top.
                // Example: badge at y 30 and bar top at y 60 give middleY 45.
                val middleY = startY + halfDistance.y

                val path = Path()
                path.fillType = PathFillType.EvenOdd
                // The path starts on the outer edge at the badge and goes straight down to just
                // above the first corner.
                path.moveTo(startX - halfWidth, startY)
                path.lineTo(startX - halfWidth, middleY - cornerRadius)
                // Outer side: corner below the badge and the horizontal run towards the target
                if (toLeft) {
                    // When the half horizontal gap is wider than the corner radius, a full corner
                    // is drawn followed by a straight run to the far corner. Otherwise the corner
                    // is shortened to the half gap and no straight run is added.
                    if (halfDistance.x > cornerRadius) {
                        path.quadraticTo(
                            startX - halfWidth, middleY - halfWidth,
                            startX - halfWidth - cornerRadius, middleY - halfWidth,
                        )
                        path.lineTo(endX - halfWidth + cornerRadius, middleY - halfWidth)
                    } else {
                        path.quadraticTo(
                            startX - halfWidth, middleY - halfWidth,
                            startX - halfDistance.x - halfWidth, middleY - halfWidth,
                        )
                    }
                } else {
                    if (halfDistance.x > cornerRadius) {
                        path.quadraticTo(
                            startX - halfWidth, middleY + halfWidth,
                            startX + cornerRadius, middleY + halfWidth,
                        )
                        path.lineTo(endX - cornerRadius, middleY + halfWidth)
                    } else {
                        path.quadraticTo(
                            startX - halfWidth, middleY + halfWidth,
                            startX + halfDistance.x - halfWidth, middleY + halfWidth,
                        )
                    }
                }
                // Second corner on the outer side, turning from the horizontal run down towards
                // the bar, ending cornerRadius below middleY.
                if (toLeft) {
                    path.quadraticTo(
                        endX - halfWidth, middleY - halfWidth,
                        endX - halfWidth, middleY + cornerRadius,
                    )
                } else {
                    path.quadraticTo(
                        endX - halfWidth, middleY + halfWidth,
                        endX - halfWidth, middleY + cornerRadius,
                    )
                }
                // Down to the bar's bottom end. The following arc starts halfWidth lower and
                // sweeps -180 degrees through the bottom, giving a semicircular cap below endY.
                path.lineTo(endX - halfWidth, endY)
                // Rounded cap at the end of the line
                path.arcTo(Rect(Offset(endX, endY + halfWidth), halfWidth), 180.0f, -180.0f, false)
                // Back up the other edge of the vertical segment to the start of the inner corner.
                path.lineTo(endX + halfWidth, middleY + cornerRadius)
                // Inner side back to the badge
                if (toLeft) {
                    // Inner corner at the bar side. The same halfDistance.x test as the outer side
                    // keeps both edges of the stroke the same shape.
                    if (halfDistance.x > cornerRadius) {
                        path.quadraticTo(
                            endX + halfWidth, middleY + halfWidth,
                            endX + cornerRadius, middleY + halfWidth,
                        )
                    } else {
                        path.quadraticTo(
                            endX + halfWidth, middleY + halfWidth,
                            endX + halfDistance.x + halfWidth, middleY + halfWidth,
                        )
                    }
                } else {
                    if (halfDistance.x > cornerRadius) {
                        path.quadraticTo(
                            endX + halfWidth, middleY - halfWidth,
                            endX - cornerRadius, middleY - halfWidth,
                        )
                    } else {
                        path.quadraticTo(
                            endX + halfWidth, middleY - halfWidth,
                            endX - halfDistance.x + halfWidth, middleY - halfWidth,
                        )
                    }
                }
                // Inner horizontal run back towards the badge, when there is room for one, then
                // the corner that turns upwards under the badge.
                if (toLeft) {
                    if (halfDistance.x > cornerRadius) {
                        path.lineTo(startX - cornerRadius, middleY + halfWidth)
                        path.quadraticTo(
                            startX + halfWidth, middleY + halfWidth,
                            startX + halfWidth, middleY + halfWidth - cornerRadius,
                        )
                    } else {
                        path.quadraticTo(
                            startX + halfWidth, middleY + halfWidth,
                            startX + halfWidth, middleY + halfWidth - cornerRadius,
                        )
                    }
                } else if (halfDistance.x > cornerRadius) {
                    path.lineTo(startX + cornerRadius, middleY - halfWidth)
                    path.quadraticTo(
                        startX + halfWidth, middleY - halfWidth,
                        startX + halfWidth, middleY - halfWidth - cornerRadius,
                    )
                } else {
                    path.quadraticTo(
                        startX + halfWidth, middleY - halfWidth,
                        startX + halfWidth, middleY - halfWidth - cornerRadius,
                    )
                }
                // Up the inner edge to the badge's y. Closing the path joins it to the starting
                // point, halfWidth to the left.
                path.lineTo(startX + halfWidth, startY)
                path.close()
                canvas.drawPath(path, paint)
            }
        }
    }

/**
 * Draws a rounded track, a tick for each goal point and a fill up to currentPoint. Through
 * onTargetPositioned it reports the track's bounds cut off at nextGoal, in the parent's
 * coordinates.
 */
@Composable
fun ProgressBar(
    height: Dp = 10.dp,
    levelGoal: Int,
    currentPoint: Int,
    nextGoal: Int,
    goalPoints: List<Int>,
    isAllQuestCompleted: Boolean = false,
    onTargetPositioned: (Rect) -> Unit = {}
) {
    // derivedStateOf reads no snapshot state here, so the value is fixed per key set and
    // recalculated only when a remember key changes. Example: levelGoal 10000 and 2500 points give
    // 0.25; a levelGoal of 0 gives 0 instead of dividing by zero.
    val progress: State<Float> = remember(currentPoint, isAllQuestCompleted, levelGoal) {
        derivedStateOf {
            if (levelGoal == 0) {
                0.0f
            } else if (!isAllQuestCompleted && currentPoint < levelGoal) {
                currentPoint.toFloat() / levelGoal
            } else {
                1.0f
            }
        }
    }
    // Fraction of the track up to the target goal. Example: nextGoal 6000 of levelGoal 10000 gives
    // 0.6. It is 1 when completed, already at levelGoal, or levelGoal is 0.
    val targetProgress: State<Float> = remember(isAllQuestCompleted, currentPoint, levelGoal, nextGoal) {
        derivedStateOf {
            if (!isAllQuestCompleted && currentPoint < levelGoal && levelGoal != 0) {
                nextGoal.toFloat() / levelGoal
            } else {
                1.0f
            }
        }
    }

    Box(
        modifier = Modifier
            .height(height)
            .fillMaxWidth()
            .clip(RoundedCornerShape(2.dp))
            .background(SRTheme.colors.event.dashboard.quest.progress.track)
            .onGloballyPositioned { layoutCoordinates ->
                val parent = layoutCoordinates.parentLayoutCoordinates
                // Bounds are taken in the parent's space, or the bar's own space if it has no
                // parent. The reported rect keeps the left edge and moves the right edge to left +
                // width × targetProgress. Example: 0..300 with 0.5 gives a right edge of 150.
                val bounds = (parent ?: layoutCoordinates).localBoundingBoxOf(layoutCoordinates)
                // Report the bar area up to the target position
                onTargetPositioned(
                    bounds.copy(
                        bounds.left,
                        bounds.top,
                        bounds.right - (bounds.right - bounds.left) * (1 - targetProgress.value),
                        bounds.bottom
                    )
                )
            }
    ) {
        // Ticks are only drawn while levels remain and levelGoal is positive, which also avoids
        // dividing by zero below.
        if (!isAllQuestCompleted && levelGoal > 0) {
            Box(modifier = Modifier.fillMaxSize()) {
                for (goalPoint in goalPoints) {
                    // Each tick is a box whose width is goalPoint / levelGoal of the track, with a
                    // 0.5dp divider on its right edge. Example: 3000 of 10000 puts the tick at 30%
                    // of the width.
                    Box(modifier = Modifier.fillMaxWidth(goalPoint.toFloat() / levelGoal)) {
                        Divider(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(0.5.dp)
                                .align(Alignment.CenterEnd),
                            color = SRTheme.colors.event.dashboard.quest.progress.divider
                        )
                    }
                }
            }
        }
        // The fill is declared after the ticks, so it is drawn over them and hides ticks inside
        // the filled part.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress.value)
                .background(SRTheme.colors.event.dashboard.quest.progress.fillBrush)
                .align(Alignment.CenterStart)
        )
    }
}

@Composable
fun QuestProgressView(
    state: QuestState,
    isExpanded: Boolean = true,
    showTarget: Boolean = false
) {
    val context = LocalContext.current
    // Holds the bottom-center of the level badge in the Column's coordinates, written by the
    // badge's layout callback.
    val achievementProgressBarBounds = remember { mutableStateOf(Offset.Zero) }
    // Holds the top and bottom of the bar's target edge, written by ProgressBar's
    // onTargetPositioned.
    val progressBarTargetLine = remember { mutableStateOf(ProgressBarTargetLine(Offset.Zero, Offset.Zero)) }

    val questList = state.questList
    // The quest with the highest questLevel. It is recomputed only when the quest list instance
    // changes, because the derivedStateOf reads the plain state parameter.
    val currentQuest: State<QuestData?> = remember(questList) {
        derivedStateOf { findCurrentQuestLevel(state) }
    }
    // The target level is the level of the lowest-goal quest whose goal exceeds the current
    // points, then the top quest's level, then 0. Example: goals 1000 (L1), 3000 (L2) and 6000
    // (L3) with 3200 points give level 3.
    val currentLevel = remember(state) {
        val level =
            if (!state.isAllQuestCompleted) {
                state.questList
                    .sortedBy { it.goalPoint }
                    .firstOrNull { it.goalPoint > state.support.currentPoint }
                    ?.questLevel
                    ?: readQuestData(currentQuest)?.questLevel
                    ?: 0
            } else {
                readQuestData(currentQuest)?.questLevel ?: 0
            }
        mutableStateOf(level)
    }
    // Recreated with each new state. It resolves the target level to its quest, or to the top
    // quest once everything is completed.
    val targetQuest: State<QuestData?> = remember(state) {
        derivedStateOf { findCurrentLevelQuest(state, currentQuest, currentLevel) }
    }
    val targetQuestData = readTargetQuest(targetQuest)
    val currentQuestData = readQuestData(currentQuest)
    // Keyed on the resolved quests as well as the state, so the label is rebuilt when either quest
    // changes.
    val nextPointRemaining: State<String> = remember(state, targetQuestData, currentQuestData) {
        derivedStateOf { buildNextLevelLabel(state, context, currentQuest, targetQuest) }
    }

    // Without an unfinished quest no target line is drawn; the Column gets a plain Modifier
    // instead.
    var targetLineModifier: Modifier = Modifier
    if (!state.isAllQuestCompleted) {
        targetLineModifier = Modifier.drawTargetLine(
            color = SRTheme.colors.event.dashboard.quest.progress.accent,
            lineEntryPoint = achievementProgressBarBounds.value,
            targetProgressBarLine = progressBarTargetLine.value
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth().then(targetLineModifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.L_TARGET),
                style = SRTheme.typography.body.copy(fontWeight = FontWeight.Medium, lineHeight = 13.sp)
            )
            Text(
                text = stringResource(R.string.L_EVENT_QUEST_LEVEL, currentLevel.value),
                modifier = Modifier
                    .padding(top = 1.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(SRTheme.colors.event.dashboard.quest.progress.accent)
                    .padding(horizontal = 4.dp)
                    .onGloballyPositioned { layoutCoordinates ->
                        val container = layoutCoordinates.parentLayoutCoordinates?.parentLayoutCoordinates
                            ?: layoutCoordinates
                        // The badge's parent is the Row and its grandparent is the Column.
                        // Measuring against the grandparent puts this point in the same space that
                        // the Column's drawTargetLine uses.
                        storeSize(
                            achievementProgressBarBounds,
                            container.localBoundingBoxOf(layoutCoordinates).bottomCenter
                        )
                    },
                style = SRTheme.typography.small.copy(
                    color = SRTheme.colors.event.dashboard.quest.progress.onAccent,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 10.sp
                )
            )
            // Formats with grouping separators of the default locale, e.g. 6000 becomes 6,000pt in
            // an English locale; it shows 0pt when there is no target quest.
            Text(
                text = "${String.format("%,d", readTargetQuest(targetQuest)?.goalPoint ?: 0)}pt",
                style = SRTheme.typography.body.copy(fontWeight = FontWeight.Medium, lineHeight = 13.sp)
            )
        }
        Spacer(modifier = Modifier.height(5.dp))
        // levelGoal is the highest-level quest's goal, so the bar spans up to the final goal and
        // nextGoal marks the target level within it.
        val levelGoal = readQuestData(currentQuest)?.goalPoint ?: 0
        val levelCurrentPoint = state.support.currentPoint
        val nextGoal = readTargetQuest(targetQuest)?.goalPoint ?: 0
        // Every quest's goal becomes a tick, in list order.
        val levelGoalPoints = state.questList.map { it.goalPoint }

        val isAllQuestCompleted = state.isAllQuestCompleted
        // A taller bar is used when showTarget is set. The reported rect's right edge becomes the
        // end of the target line.
        ProgressBar(
            height = if (showTarget) 20.dp else 10.dp,
            levelGoal = levelGoal,
            currentPoint = levelCurrentPoint,
            nextGoal = nextGoal,
            goalPoints = levelGoalPoints,
            isAllQuestCompleted = isAllQuestCompleted,
            onTargetPositioned = { rect ->
                progressBarTargetLine.value = ProgressBarTargetLine(rect.topRight, rect.bottomRight)
            }
        )
        Spacer(modifier = Modifier.height(5.dp))

        Text(
            text = nextPointRemaining.value,
            style = SRTheme.typography.small.copy(
                color = SRTheme.colors.common.text.primary,
                fontWeight = FontWeight.Medium,
                lineHeight = 10.sp
            )
        )
        // The title is only shown when expanded and a target quest exists.
        if (isExpanded && readTargetQuest(targetQuest) != null) {
            Spacer(modifier = Modifier.height(2.dp))
            // The weight makes the title box take the Column's remaining height, with the title
            // centered and cut to two lines.
            Box(modifier = Modifier.fillMaxWidth().weight(1.0f, true)) {
                Text(
                    text = readTargetQuest(targetQuest)?.title ?: "",
                    modifier = Modifier.align(Alignment.Center),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = SRTheme.typography.small.copy(fontWeight = FontWeight.Medium, lineHeight = 12.sp)
                )
            }
        }
    }
}

/**
 * Returns the quest with the highest questLevel, the first one on ties, or null for an empty list.
 */
fun findCurrentQuestLevel(
    state: QuestState
) : QuestData? =
    state.questList.maxByOrNull { it.questLevel }

/**
 * Once all quests are completed, the target is the top-level quest from currentQuest.
 */
fun findCurrentLevelQuest(
    state: QuestState,
    currentQuest: State<QuestData?>,
    currentLevel: MutableState<Int>
) : QuestData? =
    if (state.isAllQuestCompleted) {
        readQuestData(currentQuest)
    } else {
        // Otherwise, the first quest whose level equals the target level, or null if none matches,
        // e.g. when currentLevel fell back to 0.
        state.questList.firstOrNull { it.questLevel == currentLevel.value }
    }
