/*
 * Draws a rank gauge with a pointer icon above a horizontal bar and rank labels below it.
 * ShowRankGauge picks a colour pair for the current, previous and next rank ranges and measures
 * the available width once. It passes that width, plus the widths kept for neighbouring ranks, to
 * the three stacked children so they line up. The pointer's position comes from
 * achievementRateToNextRank, scaled across the part of the bar between the neighbour segments.
 * Nothing is drawn when the current range has no colours.
 */
package profile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ShowRankRange

@Composable
internal fun ShowRankGauge(
    modifier: Modifier = Modifier,
    gaugeState: ShowRankGaugeState,
    iconSize: Dp = 34.dp,
    textSize: TextUnit = 14.sp,
    gaugeHeight: Dp = 12.dp,
) {
    // Returning here skips all composition, so a current range of NONE leaves the gauge empty
    // rather than showing a colourless bar.
    val colors = gaugeState.currentRankRange.rankColors() ?: return
    // A missing neighbour falls back to the current colours, so the children always get non-null
    // colours. Those colours are only drawn when hasPrevRank or hasNextRank is set.
    val previousColors = gaugeState.prevRankRange.rankColors() ?: colors
    val nextColors = gaugeState.nextRankRange.rankColors() ?: colors

    Column(
        modifier = Modifier
            .then(modifier)
            .padding(start = 12.dp, end = 12.dp),
    ) {
        // maxWidth is measured inside the 12dp horizontal padding. The arrow, bar and labels all
        // share this one width so their positions match.
        BoxWithConstraints {
            val width = maxWidth
            // The neighbouring ranks each take 15% of the gauge width when present.
            val previousWidth = if (gaugeState.hasPrevRank) width * 0.15f else 0.dp
            // Example: with both neighbours and maxWidth 300dp, each side gets 45dp, which leaves
            // 210dp for the current segment.
            val nextWidth = if (gaugeState.hasNextRank) 0.15f * width else 0.dp

            Column {
                CurrentPointArrow(
                    modifier = Modifier,
                    gaugeState = gaugeState,
                    colors = colors,
                    iconSize = iconSize,
                    fontSize = 14.dp,
                    width = width,
                    startWidth = previousWidth,
                    endWidth = nextWidth,
                )
                Spacer(modifier = Modifier.size(2.dp))
                // The bar is drawn directly under the pointer row, with only the 2dp spacer
                // between them.
                RankGauge(
                    gaugeState = gaugeState,
                    colors = colors,
                    previousColors = previousColors,
                    nextColors = nextColors,
                    height = gaugeHeight,
                    width = width,
                    previousWidth = previousWidth,
                    nextWidth = nextWidth,
                )
                RankGaugeLabel(
                    gaugeState = gaugeState,
                    colors = colors,
                    previousColors = previousColors,
                    nextColors = nextColors,
                    fontSize = textSize,
                    width = width,
                )
            }
        }
    }
}

/**
 * Because this when has no else branch, any new ShowRankRange entry needs its own branch here for
 * the expression to compile.
 */
private fun ShowRankRange.rankColors(): ShowRankGaugeColor? = when (this) {
    ShowRankRange.SS -> ShowRankGaugeColor(Color(0xFF8ABBBB), Color(0xFF568F8F))
    ShowRankRange.S -> ShowRankGaugeColor(Color(0xFFE0C42B), Color(0xFFA59330))
    ShowRankRange.A -> ShowRankGaugeColor(Color(0xFFBDBDBD), Color(0xFF717171))
    ShowRankRange.B -> ShowRankGaugeColor(Color(0xFFD6A48F), Color(0xFF874D32))
    ShowRankRange.C -> ShowRankGaugeColor(Color(0xFF80D89D), Color(0xFF00711D))
    // A null result makes ShowRankGauge draw nothing when it is the current range. For a
    // neighbour, it makes ShowRankGauge fall back to the current colours.
    ShowRankRange.NONE -> null
}

@Composable
private fun CurrentPointArrow(
    modifier: Modifier = Modifier,
    gaugeState: ShowRankGaugeState,
    colors: ShowRankGaugeColor,
    iconSize: Dp,
    fontSize: Dp,
    width: Dp,
    startWidth: Dp,
    endWidth: Dp,
) {
    // The box is exactly as tall as the icon and as wide as the gauge, which gives the offset icon
    // a row to slide along.
    Box(
        modifier = Modifier
            .then(modifier)
            .width(width)
            .height(iconSize),
    ) {
        val density = LocalDensity.current
        // max is the pixel length of the current segment and startX is where that segment begins.
        // Both are converted with the same density, so the result stays in pixels.
        RankIcon(
            modifier = Modifier.iconOffsetModifier(
                percentage = gaugeState.achievementRateToNextRank,
                max = with(density) { width.toPx() - startWidth.toPx() - endWidth.toPx() },
                startX = with(LocalDensity.current) { startWidth.toPx() },
                iconSize = iconSize,
            ),
            colors = colors,
            iconSize = iconSize,
            fontSize = fontSize,
            gaugeState = gaugeState,
        )
    }
}

/**
 * x is taken from the clamped percentage, minus half the icon width, plus startX.
 */
private fun Modifier.iconOffsetModifier(
    percentage: Float,
    max: Float,
    startX: Float,
    iconSize: Dp,
) = layout { measurable, constraints ->
    // Centre the icon on the clamped percentage position of the current rank segment.
    val x = max * 0f.coerceAtLeast(percentage).coerceAtMost(1f) - iconSize.roundToPx() / 2 + startX

    // RankIcon sets size(iconSize) before this modifier, so the incoming constraints are already
    // the icon's fixed size.
    val placeable = measurable.measure(constraints)
    layout(
        placeable.width,
        placeable.height,
    ) {
        // Worked example at density 3: max 630px, percentage 0.5, icon 34dp = 102px and startX
        // 135px give 315 - 51 + 135 = 399px. With no previous rank and percentage 0, x is -51, so
        // half the icon extends left of the box.
        placeable.placeRelative(x.toInt(), 0)
    }
}

@Composable
private fun RankGauge(
    gaugeState: ShowRankGaugeState,
    colors: ShowRankGaugeColor,
    previousColors: ShowRankGaugeColor,
    nextColors: ShowRankGaugeColor,
    height: Dp,
    width: Dp,
    previousWidth: Dp,
    nextWidth: Dp,
) {
    // The layout wraps the full-width current bar, so its size is set by width × height.
    ConstraintLayout(
        modifier = Modifier.wrapContentSize(),
    ) {
        val (previousRef, nextRef, currentRef) = createRefs()
        // This pill spans the whole width. Its gradient runs from color2 on the left to color1 on
        // the right.
        Box(
            modifier = Modifier
                .size(width, height)
                .constrainAs(currentRef) {
                    // A corner radius of 100dp is larger than half the bar height, so Compose
                    // clamps it and the ends become fully round.
                    centerTo(parent)
                }
                .background(
                    brush = Brush.horizontalGradient(colors = listOf(colors.color2, colors.color1)),
                    shape = RoundedCornerShape(100.dp),
                ),
        )
        if (gaugeState.hasPrevRank) {
            // This box is emitted after the full bar, so it is drawn on top of the bar's left end.
            // Only its outer corners are rounded, which lets it meet the gradient with a straight
            // edge.
            Box(
                modifier = Modifier
                    .size(previousWidth, height)
                    .constrainAs(previousRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .background(
                        color = previousColors.color1,
                        shape = RoundedCornerShape(topStart = 100.dp, bottomStart = 100.dp),
                    ),
            )
        }
        if (gaugeState.hasNextRank) {
            // This box is drawn over the right end of the full bar in the same way. It uses the
            // next range's color2, while the left segment uses color1.
            Box(
                modifier = Modifier
                    .size(nextWidth, height)
                    .constrainAs(nextRef) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .background(
                        color = nextColors.color2,
                        shape = RoundedCornerShape(topEnd = 100.dp, bottomEnd = 100.dp),
                    ),
            )
        }
    }
}

@Composable
private fun RankGaugeLabel(
    gaugeState: ShowRankGaugeState,
    colors: ShowRankGaugeColor,
    previousColors: ShowRankGaugeColor,
    nextColors: ShowRankGaugeColor,
    fontSize: TextUnit,
    width: Dp,
) {
    ConstraintLayout(
        modifier = Modifier.width(width),
    ) {
        val (previousRef, currentRef, nextRef) = createRefs()
        val hasPreviousRank = gaugeState.hasPrevRank
        val hasNextRank = gaugeState.hasNextRank
        // Only the labels that are shown take part in the chain.
        val chainRefs = when {
            hasPreviousRank && hasNextRank -> arrayOf(previousRef, currentRef, nextRef)
            hasPreviousRank -> arrayOf(previousRef, currentRef)
            hasNextRank -> arrayOf(currentRef, nextRef)
            else -> arrayOf(currentRef)
        }
        // ChainStyle.Spread spaces the chained labels evenly across the gauge width. With only the
        // current label, that label is centred.
        createHorizontalChain(*chainRefs, chainStyle = ChainStyle.Spread)

        if (hasPreviousRank) {
            // Each label's text colour is the endColor of its own range, so every label matches
            // its segment's palette.
            Text(
                text = gaugeState.prevRank,
                style = TextStyle(
                    color = previousColors.endColor,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Bold,
                ),
                modifier = Modifier
                    .constrainAs(previousRef) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }
                    .padding(start = 2.dp),
            )
        }
        Text(
            text = gaugeState.currentRank,
            style = TextStyle(
                color = colors.endColor,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
            ),
            modifier = Modifier
                .constrainAs(currentRef) {
                    // These links are written the same way whether or not the neighbour labels are
                    // shown. The chain above limits which references are actually spaced.
                    start.linkTo(previousRef.end)
                    end.linkTo(nextRef.start)
                    centerVerticallyTo(parent)
                }
                .padding(start = 2.dp),
        )
        // The end padding keeps the next label 2dp from the right edge, mirroring the start
        // padding of the other labels.
        if (hasNextRank) {
            Text(
                text = gaugeState.nextRank,
                style = TextStyle(
                    color = nextColors.endColor,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Bold,
                ),
                modifier = Modifier
                    .constrainAs(nextRef) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }
                    .padding(end = 2.dp),
            )
        }
    }
}

@Composable
private fun RankIcon(
    modifier: Modifier,
    colors: ShowRankGaugeColor,
    iconSize: Dp,
    fontSize: Dp,
    gaugeState: ShowRankGaugeState,
) {
    ConstraintLayout(
        modifier = Modifier
            .size(iconSize)
            .then(modifier),
    ) {
        val (arrowRef, rankRef) = createRefs()
        // The arrow drawable is tinted with the current range's color1, which matches the right
        // end of the gradient bar.
        Image(
            painter = painterResource(id = R.drawable.ic_show_rank_arrow),
            contentDescription = null,
            modifier = Modifier.constrainAs(arrowRef) {
                centerTo(parent)
            },
            colorFilter = ColorFilter.tint(colors.color1),
        )
        // Every hyphen is removed from currentRank before it is shown in the small icon. The
        // labels below the bar show the full text.
        Text(
            text = gaugeState.currentRank.replace("-", ""),
            style = TextStyle(
                color = colors.endColor,
                fontSize = with(LocalDensity.current) { fontSize.toSp() },
                fontWeight = FontWeight.Bold,
            ),
            modifier = Modifier
                .constrainAs(rankRef) {
                    // The 2dp bottom padding makes the text box taller, so when it is centred the
                    // glyphs sit about 1dp above the arrow's centre.
                    centerTo(arrowRef)
                }
                .padding(bottom = 2.dp),
        )
    }
}
