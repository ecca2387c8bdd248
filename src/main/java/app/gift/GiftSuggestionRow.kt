/*
 * Shows a horizontally scrolling strip of gifts with a close button, a thin scrollbar and, over
 * the selected gift, a combo gauge with the combo count. GiftSuggestionRow measures the strip
 * inside a SubcomposeLayout: once at full size, and if that is taller than the space allowed,
 * again at a reduced scale. It then composes the real content at the chosen scale and aligns it to
 * the bottom. GiftSuggestionRowContent collects each item's window-space center in a state map
 * through onGloballyPositioned so the combo overlay can sit above the selected item, and items
 * drop their entry when they leave composition. Each positive combo count change replays one
 * spring pop shared by the selected item and the gauge, and the selected gift's free count is
 * reduced by the combo count.
 */
package app.gift

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ComboAccentColor
import coil.compose.AsyncImage
import jp.obtarel.showroom.data.source.remote.net.value.Gift
import kotlinx.coroutines.flow.filter
import kotlin.math.roundToInt
import java.text.NumberFormat
import java.util.Locale

@Composable
fun GiftSuggestionRow(
    gifts: List<Gift>,
    selectedGiftId: Int?,
    comboCount: Int,
    freeGiftCounts: Map<Int, Int>,
    onGiftClick: (Gift) -> Unit,
    onCloseClick: () -> Unit,
    onScrollStarted: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty list composes nothing, so the row takes no space at all.
    if (gifts.isEmpty()) return

    // The probes drop the height limits so each probe reports the content's natural height at the
    // scale it is given; the width limits are kept as they came in.
    SubcomposeLayout(modifier = modifier) { constraints ->
        val probeConstraints = constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity)
        // The natural height at scale 1 decides whether any shrinking is needed.
        val fullHeight = measureAt(
            constraints = probeConstraints,
            scale = 1f,
            slotId = "probe-full",
            gifts = gifts,
            selectedGiftId = selectedGiftId,
            comboCount = comboCount,
            freeGiftCounts = freeGiftCounts,
            onGiftClick = onGiftClick,
            onCloseClick = onCloseClick,
            onScrollStarted = onScrollStarted,
        )
        // 高さが収まらない場合は縮小率を求め、縮小後の高さから補間して調整する
        val scale = if (fullHeight > constraints.maxHeight && fullHeight > 0) {
            // The first guess is the ratio of allowed height to natural height, with a floor of
            // 0.5. For example, maxHeight 150 and fullHeight 200 give 0.75. Some sizes here do not
            // scale, such as the list's horizontal padding, so content measured at this scale can
            // still be too tall.
            val firstPass = (constraints.maxHeight.toFloat() / fullHeight).coerceAtLeast(0.5f)
            // The second probe uses its own slot id, so it is composed separately from the
            // full-size probe and from the placed content.
            val secondPass = measureAt(
                constraints = probeConstraints,
                scale = firstPass,
                slotId = "probe-shrunk",
                gifts = gifts,
                selectedGiftId = selectedGiftId,
                comboCount = comboCount,
                freeGiftCounts = freeGiftCounts,
                onGiftClick = onGiftClick,
                onCloseClick = onCloseClick,
                onScrollStarted = onScrollStarted,
            )
            // This step treats height as linear in scale between (1, fullHeight) and (firstPass,
            // secondPass) and solves for maxHeight. Example: max 150, full 200, firstPass 0.75,
            // second 160 gives 0.75 + (-10 × 0.25) / 40 = 0.6875. The result is clamped to [0.5,
            // firstPass]. The step is skipped when firstPass is already at the floor, and when
            // full equals second, which would divide by zero.
            if (secondPass > constraints.maxHeight && firstPass > 0.5f && fullHeight != secondPass) {
                (firstPass + (constraints.maxHeight - secondPass) * (1f - firstPass) / (fullHeight - secondPass))
                    .coerceIn(0.5f, firstPass)
            } else {
                // This branch is reached when the shrunk content already fits, or when the scale
                // is already at the 0.5 floor.
                firstPass
            }
        } else {
            // The natural height fits, so nothing is scaled.
            1f
        }
        // Only this slot is placed. The probe slots are measured and then discarded, but they
        // still run their own composition, remembered state and effects.
        val placeable = subcompose("content") {
            GiftSuggestionRowContent(
                gifts = gifts,
                selectedGiftId = selectedGiftId,
                comboCount = comboCount,
                freeGiftCounts = freeGiftCounts,
                scale = scale,
                onGiftClick = onGiftClick,
                onCloseClick = onCloseClick,
                onScrollStarted = onScrollStarted,
            )
        }.first().measure(probeConstraints)
        // If the content is still too tall at the 0.5 floor, the reported height is capped at
        // maxHeight.
        val height = placeable.height.coerceAtMost(constraints.maxHeight)
        layout(placeable.width, height) {
            // Placing at y = height − placeable.height keeps the bottom edges aligned. When the
            // content is taller than the cap, the offset is negative and its top extends above the
            // layout's bounds.
            placeable.placeRelative(0, height - placeable.height)
        }
    }
}

/**
 * Composes the content under slotId, measures only the first measurable it produces, and returns
 * that measurable's height in pixels.
 */
private fun SubcomposeMeasureScope.measureAt(
    constraints: Constraints,
    scale: Float,
    slotId: String,
    gifts: List<Gift>,
    selectedGiftId: Int?,
    comboCount: Int,
    freeGiftCounts: Map<Int, Int>,
    onGiftClick: (Gift) -> Unit,
    onCloseClick: () -> Unit,
    onScrollStarted: () -> Unit,
): Int =
    subcompose(slotId) {
        GiftSuggestionRowContent(
            gifts = gifts,
            selectedGiftId = selectedGiftId,
            comboCount = comboCount,
            freeGiftCounts = freeGiftCounts,
            scale = scale,
            onGiftClick = onGiftClick,
            onCloseClick = onCloseClick,
            onScrollStarted = onScrollStarted,
        )
    }.first().measure(constraints).height

@Composable
private fun GiftSuggestionRowContent(
    gifts: List<Gift>,
    selectedGiftId: Int?,
    comboCount: Int,
    freeGiftCounts: Map<Int, Int>,
    scale: Float,
    onGiftClick: (Gift) -> Unit,
    onCloseClick: () -> Unit,
    onScrollStarted: () -> Unit,
) {
    // Maps each gift_id to the window-space center of that item's image box. Because it is a state
    // map, the overlay recomposes whenever an item reports a new position.
    val itemCoordinates = remember { mutableStateMapOf<Int, Offset>() }
    // Holds the root Box's coordinates, which are needed to convert the window-space anchors back
    // into this Box's local space.
    var parentCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }

    // This one animation value drives both the selected item's layer scale and the combo overlay's
    // scale, so the two pop together.
    val comboScale = remember { Animatable(1f) }
    // The effect restarts on every comboCount change, which cancels any pop still running; a zero
    // or negative count starts no animation. Each pop snaps to 1.1 and then springs back to 1 with
    // a bouncy damping ratio of 0.45.
    LaunchedEffect(comboCount) {
        if (comboCount <= 0) return@LaunchedEffect
        comboScale.snapTo(GIFT_COMBO_SCALE_PEAK)
        comboScale.animateTo(1f, spring(dampingRatio = 0.45f, stiffness = 400f))
    }

    Box(
        modifier = Modifier
            .onGloballyPositioned { parentCoordinates = it }
    ) {
        // The column stacks the close-button header, the gift list and the scrollbar over a dark
        // vertical gradient.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.61f),
                            Color.Black.copy(alpha = 0.70f),
                        )
                    ),
                )
                // 背景部分のタップを背面に通さない
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
        ) {
            // The header height scales with the layout, for example 52dp × 0.75 = 39dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(GiftItemSize * scale),
            ) {
                Image(
                    painter = painterResource(jp.obtarel.showroom.R.drawable.ic_close_circle),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 12.dp)
                        .size(CloseIconSize * scale)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onCloseClick,
                        ),
                )
            }
            val listState = rememberLazyListState()
            // snapshotFlow emits only when isScrollInProgress changes value, and the filter keeps
            // only true. As a result, onScrollStarted fires once each time a scroll begins, not on
            // every scrolled frame.
            LaunchedEffect(listState) {
                snapshotFlow { listState.isScrollInProgress }
                    .filter { it }
                    .collect { onScrollStarted() }
            }
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(start = GiftListPadding, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(ScrollbarSpacing),
            ) {
                // Lazy list keys must be unique, so each gift_id may appear only once in gifts.
                items(gifts, key = { it.gift_id }) { gift ->
                    val isSelected = gift.gift_id == selectedGiftId
                    // When an item leaves composition, for example by scrolling out of the list,
                    // its anchor is removed. The overlay then disappears instead of pointing at a
                    // stale position.
                    DisposableEffect(gift.gift_id) {
                        onDispose { itemCoordinates.remove(gift.gift_id) }
                    }
                    // Only the selected gift's free count is reduced by the combo, and never below
                    // 0. For example, 5 free with a combo of 3 shows 2; 5 free with a combo of 7
                    // shows 0.
                    val effectiveComboCount = if (isSelected) comboCount else 0
                    val freeCount = ((freeGiftCounts[gift.gift_id] ?: 0) - effectiveComboCount).coerceAtLeast(0)
                    GiftSuggestionItem(
                        gift = gift,
                        freeCount = freeCount,
                        scaleProvider = { if (isSelected) comboScale.value else 1f },
                        isSelected = isSelected,
                        isDimmed = selectedGiftId != null && !isSelected,
                        scale = scale,
                        onClick = { onGiftClick(gift) },
                        onPositioned = { coords ->
                            itemCoordinates[gift.gift_id] = coords.localToWindow(
                                Offset(coords.size.width / 2f, coords.size.height / 2f)
                            )
                        },
                    )
                }
            }
            // The scrollbar strip height scales with the layout; its thumb is drawn along the
            // strip's bottom edge.
            GiftSuggestionScrollbar(
                state = listState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ComboGaugeOffset * scale)
                    .padding(horizontal = 12.dp),
            )
        }

        // An anchor exists only when a gift is selected and that gift's item has reported a
        // position.
        val anchor = if (selectedGiftId != null) itemCoordinates[selectedGiftId] else null
        val parent = parentCoordinates
        // windowToLocal is used only while the parent is attached, and only once both the anchor
        // and the parent coordinates are known.
        if (anchor != null && parent != null && parent.isAttached) {
            val localAnchor = parent.windowToLocal(anchor)
            Box(
                modifier = Modifier
                    .offset {
                        // The box is 2 × ComboGaugeSize × scale wide, so subtracting half of that
                        // centers it on the anchor horizontally. It is also raised by ComboOffset
                        // × scale. At scale 1 this means x = anchor.x − 48dp and y = anchor.y −
                        // 12dp − 48dp.
                        val half = (ComboGaugeSize * scale).toPx()
                        IntOffset(
                            (localAnchor.x - half).roundToInt(),
                            (localAnchor.y - ComboOffset.toPx() * scale - half).roundToInt(),
                        )
                    }
                    .size(ComboGaugeSize * 2 * scale)
                    .graphicsLayer {
                        // Uses the same pop value as the selected item, so the gauge and the item
                        // scale in step.
                        scaleX = comboScale.value
                        scaleY = comboScale.value
                    },
                contentAlignment = Alignment.Center,
            ) {
                // The progress is comboCount / 10, which the gauge clamps to [0, 1]. For example,
                // 4 combos fill 0.4 of the arc, and 10 or more keep the arc full.
                GiftComboGauge(
                    progress = comboCount / GIFT_COMBO_STEP_SIZE,
                    scale = scale,
                )
                // The number is shown only once the combo count is positive.
                if (comboCount > 0) {
                    Box(
                        modifier = Modifier
                            .offset {
                                // Moves the label left by ScrollbarMinHeight and up by
                                // ScrollbarMinWidth, both multiplied by scale.
                                IntOffset(
                                    (-ScrollbarMinHeight.toPx() * scale).roundToInt(),
                                    (-ScrollbarMinWidth.toPx() * scale).roundToInt(),
                                )
                            }
                            .size(ComboRowPadding * scale),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = comboCount.toString(),
                            color = ComboAccentColor,
                            fontSize = (24f * scale).sp,
                            fontWeight = FontWeight.Black,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Most of these sizes are multiplied by the layout scale where they are used. GiftListPadding,
 * ScrollbarSpacing, the list's end padding and the item label's width are used unscaled.
 */
private val GiftItemSize: Dp get() = 52.dp
private val CloseIconSize: Dp get() = 28.dp
private val GiftCardPadding: Dp get() = 56.dp
private val IconStartPadding: Dp get() = 14.dp
private val SmallSpacing: Dp get() = 4.dp
/**
 * The peak scale each combo pop snaps to before springing back to 1.
 */
private const val GIFT_COMBO_SCALE_PEAK = 1.1f
/**
 * The number of combos that fills the gauge completely.
 */
private const val GIFT_COMBO_STEP_SIZE = 10f
private val ComboGaugeSize: Dp get() = 48.dp
private val ComboOffset: Dp get() = 12.dp
private val ScrollbarMinHeight: Dp get() = 48.dp
private val ScrollbarMinWidth: Dp get() = 30.dp
private val ComboRowPadding: Dp get() = 48.dp
private val GaugeStrokeWidth: Dp get() = 10.dp
private val GiftListPadding: Dp get() = 64.dp
private val ScrollbarSpacing: Dp get() = 16.dp
private val ComboGaugeOffset: Dp get() = 10.dp
private val ScrollbarCornerRadius: Dp get() = 3.dp
private val ScrollbarMinThumb: Dp get() = 24.dp

/**
 * Each item fades when another gift is selected or when its free stock has run out. The selected
 * gift's image grows to 1.2 with an animation, and the whole item also follows the combo pop
 * through scaleProvider.
 */
@Composable
private fun GiftSuggestionItem(
    gift: Gift,
    freeCount: Int,
    scaleProvider: () -> Float,
    isSelected: Boolean,
    isDimmed: Boolean,
    scale: Float,
    onClick: () -> Unit,
    onPositioned: (LayoutCoordinates) -> Unit,
) {
    // Only free gifts can be depleted; paid gifts never fade for this reason.
    val isFreeDepleted = gift.free && freeCount <= 0
    val imageScale by animateFloatAsState(
        targetValue = if (isSelected) GIFT_SELECTED_SCALE else 1f,
        label = "giftSuggestionImageScale",
    )
    val itemAlpha by animateFloatAsState(
        targetValue = if (isDimmed || isFreeDepleted) GIFT_AVAILABLE_ALPHA else 1f,
        label = "giftSuggestionItemAlpha",
    )
    Column(
        modifier = Modifier
            .graphicsLayer {
                alpha = itemAlpha
                scaleX = scaleProvider()
                scaleY = scaleProvider()
                // Offscreen compositing applies the alpha to the item as a single layer. Without
                // it, the overlapping image and badge would blend with each other separately.
                compositingStrategy = CompositingStrategy.Offscreen
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The position callback sits on the image box, so the anchor is the image center and
        // excludes the label below it.
        Box(
            modifier = Modifier.onGloballyPositioned(onPositioned),
            contentAlignment = Alignment.Center,
        ) {
            val inspectionMode = LocalInspectionMode.current
            val imageModifier = Modifier
                .size(GiftCardPadding * scale)
                .graphicsLayer {
                    scaleX = imageScale
                    scaleY = imageScale
                }
            // Preview rendering, or a null or empty image URL, falls back to a bundled drawable
            // instead of loading the image.
            if (!inspectionMode && !gift.image.isNullOrEmpty()) {
                AsyncImage(
                    model = gift.image,
                    contentDescription = gift.gift_name,
                    modifier = imageModifier,
                )
            } else {
                Image(
                    painter = painterResource(jp.obtarel.showroom.R.drawable.gift),
                    contentDescription = gift.gift_name,
                    modifier = imageModifier,
                )
            }
            // The badge appears in the top-end corner only when the icon code maps to a drawable.
            @DrawableRes val iconRes = gift.icon.giftIconDrawableRes
            if (iconRes != null) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(IconStartPadding * scale),
                )
            }
        }
        // Free gifts show their remaining count, and paid gifts show their point price.
        Text(
            text = if (gift.free) {
                stringResource(jp.obtarel.showroom.R.string.L_NUM_X, freeCount)
            } else {
                stringResource(jp.obtarel.showroom.R.string.L_X_GOLD_S, gift.point.formatted)
            },
            modifier = Modifier
                .padding(top = SmallSpacing * scale)
                .width(GiftCardPadding)
                .wrapContentWidth(unbounded = true),
            color = Color.White,
            fontSize = (13f * scale).coerceAtLeast(10f).sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

/**
 * Codes 1 to 3 map to badge drawables, and every other code gives no badge.
 */
private val Int.giftIconDrawableRes: Int?
    @DrawableRes get() = when (this) {
        1 -> jp.obtarel.showroom.R.drawable.ic_gift_animation
        2 -> jp.obtarel.showroom.R.drawable.ic_gift_sound
        3 -> jp.obtarel.showroom.R.drawable.ic_gift_animation_sound
        else -> null
    }

/**
 * Always uses US grouping regardless of the device locale, so 12345 becomes "12,345".
 */
private val Int.formatted: String
    get() = NumberFormat.getNumberInstance(Locale.US).format(this)

@Composable
private fun GiftComboGauge(
    progress: Float,
    scale: Float,
    modifier: Modifier = Modifier,
) {
    // The target is clamped to [0, 1] before it is animated, so the arc never sweeps past its full
    // span.
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        label = "giftComboGaugeProgress",
    )
    // requiredSize keeps the canvas at twice ComboGaugeSize × scale even if the parent offers less
    // space.
    Canvas(modifier = modifier.requiredSize(ComboGaugeSize * 2 * scale)) {
        val stroke = Stroke(width = GaugeStrokeWidth.toPx() * scale, cap = StrokeCap.Round)
        // Insetting by half the stroke width keeps the stroke's outer edge inside the canvas.
        val inset = stroke.width / 2
        val arcSize = Size(size.width - stroke.width, size.height - stroke.width)
        val topLeft = Offset(inset, inset)
        // The white track always spans the full arc. The accent arc drawn over it sweeps a
        // fraction of the same span, matching the progress.
        drawArc(
            color = Color.White,
            startAngle = GIFT_COMBO_START_ANGLE,
            sweepAngle = GIFT_COMBO_SWEEP_ANGLE,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = stroke,
        )
        // The accent arc is drawn only once progress is above zero.
        if (animatedProgress > 0f) {
            drawArc(
                color = ComboAccentColor,
                startAngle = GIFT_COMBO_START_ANGLE,
                sweepAngle = animatedProgress * GIFT_COMBO_SWEEP_ANGLE,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = stroke,
            )
        }
    }
}

/**
 * drawArc measures angles clockwise from the 3 o'clock direction, so going from −135° through 90°
 * covers the top quarter of the circle.
 */
private const val GIFT_COMBO_START_ANGLE = -135f

private const val GIFT_COMBO_SWEEP_ANGLE = 90f

/**
 * Alpha for items that are dimmed or out of free stock.
 */
private const val GIFT_AVAILABLE_ALPHA = 0.4f

/**
 * Image scale for the selected gift.
 */
private const val GIFT_SELECTED_SCALE = 1.2f

/**
 * The list does not know its total content length, so this estimates it from the visible items'
 * spacing and sizes. It then draws a proportional thumb, and draws nothing at all when the list
 * cannot scroll.
 */
@Composable
fun GiftSuggestionScrollbar(
    state: LazyListState,
    modifier: Modifier = Modifier,
) {
    val canScroll = state.canScrollBackward || state.canScrollForward
    Canvas(modifier = modifier) {
        if (!canScroll) return@Canvas
        val info = state.layoutInfo
        val items = info.visibleItemsInfo
        val total = info.totalItemsCount
        if (items.isEmpty() || total == 0) return@Canvas
        val spacing = ScrollbarSpacing.toPx()
        val first = items.first()
        val last = items.last()
        // 可視範囲からアイテムの占有距離を逆算（スペーシングを含める）
        val effectiveItemSize = if (last.index > first.index) {
            (last.offset - first.offset).toFloat() / (last.index - first.index)
        } else {
            first.size + spacing
        }
        // Guards the divisions below against a zero or negative item estimate.
        if (effectiveItemSize <= 0f) return@Canvas
        val viewport = (info.viewportEndOffset - info.viewportStartOffset).toFloat()
        // The estimated content length is both paddings plus one item distance per item, minus the
        // spacing after the last item. For example, 64 + 80 × 10 − 16 + 12 = 860px.
        val contentSize = info.beforeContentPadding + effectiveItemSize * total - spacing +
            info.afterContentPadding
        // With a 400px viewport, the scrollable distance is 860 − 400 = 460px.
        val scrollable = contentSize - viewport
        if (scrollable <= 0f) return@Canvas
        // The scrolled distance is estimated from the first visible item, for example 80 × 2 −
        // (−20) = 180px, and clamped to [0, scrollable].
        val firstFraction = (effectiveItemSize * first.index - first.offset).coerceIn(0f, scrollable)
        // The thumb width follows the visible share of the content, for example a 300px track
        // gives 300 × 400 / 860 ≈ 139.5px. The width is never smaller than ScrollbarMinThumb.
        val thumbWidth = (size.width * viewport / contentSize).coerceAtLeast(ScrollbarMinThumb.toPx())
        // The thumb start moves along the track space that is left, for example (300 − 139.5) ×
        // 180 / 460 ≈ 62.8px.
        val thumbStart = (size.width - thumbWidth) * firstFraction / scrollable
        val thickness = ScrollbarCornerRadius.toPx()
        drawRoundRect(
            color = Color.White.copy(alpha = 0.5f),
            topLeft = Offset(thumbStart.coerceIn(0f, size.width - thumbWidth), size.height - thickness),
            size = Size(thumbWidth, thickness),
            cornerRadius = CornerRadius(thickness / 2, thickness / 2),
        )
    }
}
