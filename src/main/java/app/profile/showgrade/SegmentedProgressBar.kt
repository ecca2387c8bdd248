/*
 * Draws a grade meter: a row of equal coloured segments filled up to the current grade, with a
 * frame image shown above the point of progress. SegmentedProgressBar chooses between two layouts.
 * In the full layout, DrawThumb places the frame image and DrawProgress paints the segments.
 * DrawProgress finds the list index whose id matches the current grade, then drawProgressSegments
 * fills each segment fully, partly or not at all. Both helpers get the same grade id, meter
 * position and segment list from one ShowGrade. The meter position is clamped to 0..100 before
 * use. The imageOnly layout skips the segments and shows only the frame image over a gradient bar.
 */
package app.profile.showgrade

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.data.source.remote.net.value.ShowGradeMeterItem
import theme.AppTheme

@Composable
internal fun DrawProgress(
    roomGradeId: Int = 0,
    roomGradeMeterPosition: Int = 0,
    roomGradeList: List<ShowGradeMeterItem> = emptyList(),
    round: Dp = 5.5.dp,
    height: Dp = 11.dp
) {
    // Index of the segment of the current grade, -1 if it is not in the list
    val currentLevel = run {
        // A linear scan where the first matching id wins if ids repeat. With an empty list or an
        // unknown id the result stays -1, so in drawProgressSegments no index equals or is below
        // currentLevel and every segment gets width 0.
        var level = -1
        for (i in roomGradeList.indices) {
            if (roomGradeList[i].roomGradeId == roomGradeId) {
                level = i
                break
            }
        }
        level
    }

    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
    ) {
        // The Canvas lambda runs with DrawScope as receiver, so passing this lets the helper
        // convert Dp values with the canvas density.
        drawProgressSegments(roomGradeList, round, currentLevel, roomGradeMeterPosition, height, this)
    }
}

private fun drawProgressSegments(
    roomGradeList: List<ShowGradeMeterItem>,
    round: Dp,
    currentLevel: Int,
    roomGradeMeterPosition: Int,
    height: Dp,
    drawScope: DrawScope
) = with(drawScope) {
    // For an empty list the loop body never runs, so the division by roomGradeList.size below is
    // never reached with zero.
    for (index in roomGradeList.indices) {
        val radiusPx = round.toPx()
        val radius = CornerRadius(radiusPx, radiusPx)

        val totalWidth = size.width
        // Segments share the canvas width equally. For example, with 300px and 3 items each
        // segment is 100px and index 2 starts at 200px.
        val segmentLength = totalWidth / roomGradeList.size
        val itemStartPoint = index.times(segmentLength)

        val path = Path()
        // Segments before the current one are full, the current one is filled in proportion to the
        // meter position, and later ones are empty. For example, with currentLevel 1, position 40
        // and 100px segments, the widths are 100, 40 and 0. A position of 150 is clamped to 100
        // and fills the whole segment.
        val segmentWidth: Float = if (currentLevel == index) {
            roomGradeMeterPosition.toFloat().coerceIn(0f, 100f) / 100f * segmentLength
        } else if (currentLevel > index) {
            segmentLength
        } else {
            0f
        }

        // Only the segment in progress gets rounded right corners
        path.addRoundRect(
            RoundRect(
                rect = Rect(
                    offset = Offset(if (index == 0) 0f else itemStartPoint, 0f),
                    size = Size(segmentWidth, height.toPx())
                ),
                topRight = if (currentLevel == index && segmentWidth <= segmentLength) radius else CornerRadius.Zero,
                bottomRight = if (currentLevel == index && segmentWidth <= segmentLength) radius else CornerRadius.Zero
            )
        )

        // parseColor throws IllegalArgumentException for a string it cannot parse, so every item's
        // color must be in a form such as #RRGGBB or the draw pass fails.
        drawPath(
            path = path,
            color = Color(android.graphics.Color.parseColor(roomGradeList[index].color))
        )
    }
}

@Composable
internal fun RowScope.DrawThumb(
    modifier: Modifier = Modifier,
    roomGradeId: Int,
    roomGradeMeterPosition: Int,
    roomGradeList: List<ShowGradeMeterItem>,
    frameImageUrl: String = "",
    height: Dp = 38.dp,
    width: Dp = 38.dp,
    shape: Painter? = null,
) {
    // Holds the pixel width of one segment box. The graphicsLayer block reads it, so a size change
    // only re-runs that layer rather than recomposing. It starts at 0, so before the first measure
    // the image sits at minus half its width.
    var progressMaxWidth by remember { mutableIntStateOf(0) }
    // One Box per segment, each with weight 1f, so the boxes split the row evenly in the same way
    // the canvas segments split their width. Every box writes its own width into the shared state.
    for (index in roomGradeList.indices) {
        Box(
            modifier = modifier.then(
                Modifier
                    .fillMaxWidth()
                    .height(height)
                    .onSizeChanged {
                        progressMaxWidth = it.width
                    }
                    .weight(1f)
            ),
            contentAlignment = Alignment.CenterStart
        ) {
            // Frame
            if (roomGradeId == roomGradeList[index].roomGradeId) {
                // Only the box of the current grade holds the frame image. If no id matches, no
                // image is shown.
                AsyncImage(
                    model = frameImageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(width)
                        .graphicsLayer {
                            // Centres the image on the progress point inside that box. For
                            // example, position 50, a box 200px wide and a 38dp image at density 2
                            // (76px) give 100 - 38 = 62px.
                            translationX = roomGradeMeterPosition.toFloat().coerceIn(0f, 100f) / 100f *
                                progressMaxWidth - width.toPx() / 2
                        },
                    placeholder = shape
                )
            }
        }
    }
}

@Composable
fun SegmentedProgressBar(
    grade: ShowGrade = ShowGrade(),
    imageOnly: Boolean = false,
    isIconShow: Boolean = true,
    maxHeight: Dp = 21.dp,
    round: Dp = 2.dp,
    iconHeight: Dp = 5.dp,
    valueHeight: Dp = 11.dp,
    shape: Painter? = null,
) {
    if (!imageOnly) {
        // Keyed on the list instance, so a new list rebuilds the derived count that the separator
        // loop reads while drawing.
        val segmentCount by remember(grade.roomGradeList) { derivedStateOf { grade.roomGradeList.size } }
        // Read once here so the border and the separator lines use the same colour.
        val bgSeparateColor = AppTheme.colors.line.primary
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            if (isIconShow) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 5.dp, vertical = 2.dp)
                ) {
                    DrawThumb(
                        roomGradeId = grade.currentRoomGradeId,
                        roomGradeMeterPosition = grade.roomGradeMeterPosition,
                        roomGradeList = grade.roomGradeList,
                        frameImageUrl = grade.frameImageUrl,
                        shape = shape
                    )
                }
            }

            // The border width comes from round and the horizontal inset from iconHeight.
            // drawWithCache comes after padding, so its size is the inset area that the inner bar
            // fills.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(round, bgSeparateColor, CircleShape)
                    .height(maxHeight)
                    .padding(horizontal = iconHeight)
                    .drawWithCache {
                        onDrawWithContent {
                            // Content is drawn first so the separators lie on top of the coloured
                            // fill. With 4 segments on 400px, lines fall at 100, 200 and 300px.
                            // With 0 or 1 segment the loop draws nothing.
                            drawContent()
                            // Vertical separators between the segments
                            for (index in 1 until segmentCount) {
                                drawLine(
                                    color = bgSeparateColor,
                                    start = Offset(size.width / segmentCount * index, 1.dp.toPx()),
                                    end = Offset(size.width / segmentCount * index, size.height - 1.dp.toPx()),
                                    strokeWidth = 1.dp.toPx()
                                )
                            }
                        }
                    },
                contentAlignment = Alignment.CenterStart
            ) {
                // Clipping to CircleShape gives the square-ended segment rectangles rounded outer
                // ends and shows the secondary background where segments are empty.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(CircleShape)
                        .background(AppTheme.colors.background.secondary)
                        .height(valueHeight),
                    contentAlignment = Alignment.Center
                ) {
                    // round is not passed, so the progress corners use DrawProgress's own default,
                    // not this function's round parameter.
                    DrawProgress(
                        roomGradeId = grade.currentRoomGradeId,
                        roomGradeMeterPosition = grade.roomGradeMeterPosition,
                        roomGradeList = grade.roomGradeList,
                        height = valueHeight
                    )
                }
            }
        }
    } else {
        // The image-only layout shows the frame image at a fixed 38dp and a gradient bar with no
        // grade segments or progress.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (isIconShow) {
                Box(
                    modifier = Modifier.wrapContentSize(),
                    contentAlignment = Alignment.Center
                ) {
                    AsyncImage(
                        model = grade.frameImageUrl,
                        contentDescription = null,
                        modifier = Modifier.size(38.dp),
                        placeholder = shape
                    )
                }
            }

            // Unlike the full layout, the inset here applies on all four sides.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(round, AppTheme.colors.line.primary, CircleShape)
                    .height(maxHeight)
                    .padding(iconHeight),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(21.dp)
                        .background(AppTheme.colors.gradient.meter.brush, CircleShape)
                )
            }
        }
    }
}
