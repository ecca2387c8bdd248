/*
 * Draws a speech-bubble container: a rounded, shadowed box that holds the caller's content, plus a
 * small triangle pointing out of its left, right or bottom side. BubbleBox lays the two out as
 * ConstraintLayout children whose constraints refer to each other, so the triangle sits against
 * whichever edge pointerPosition picks. The box paints a rounded rectangle through shadowModifier.
 * The pointer's Box paints a triangle through bubbleModifier, which asks pointerPath to pick one
 * of three path builders. Both use the same fill color and shadow layer, so the box and the
 * triangle read as one shape.
 */
package compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

/**
 * The pointer takes pointerWidth across and pointerHeight along the direction it points.
 * cornerRadius both rounds the box and sets how far a corner-anchored pointer is pushed in from
 * that corner.
 */
@Composable
fun BubbleBox(
    modifier: Modifier = Modifier,
    color: Color = Color.DarkGray,
    cornerRadius: Dp = 20.dp,
    pointerWidth: Dp = 8.dp,
    pointerHeight: Dp = 8.dp,
    pointerPosition: PointerPosition = PointerPosition.BOTTOM_CENTER,
    shadow: BubbleShadow = BubbleShadow(),
    content: @Composable BoxScope.() -> Unit,
) {
    ConstraintLayout(modifier = modifier) {
        val (box, pointer) = createRefs()
        // The box is linked to the pointer on the side the pointer occupies and to the parent on
        // the other three sides. A position matched by none of the three checks leaves both
        // children with a bare Modifier and no constraints.
        val boxModifier = when {
            pointerPosition.isLeftTop() -> Modifier.constrainAs(box) {
                linkTo(start = pointer.end, top = parent.top, end = parent.end, bottom = parent.bottom)
            }
            pointerPosition.isRightTop() -> Modifier.constrainAs(box) {
                linkTo(start = parent.start, top = parent.top, end = pointer.start, bottom = parent.bottom)
            }
            pointerPosition.isBottom() -> Modifier.constrainAs(box) {
                linkTo(start = parent.start, top = parent.top, end = parent.end, bottom = pointer.top)
            }
            else -> Modifier
        }
        // The pointer stretches along the side of the box it sits on, so its path can be placed relative to the box.
        val pointerModifier = when {
            pointerPosition.isLeftTop() -> Modifier.constrainAs(pointer) {
                start.linkTo(parent.start)
                top.linkTo(box.top)
                end.linkTo(box.start)
                bottom.linkTo(box.bottom)
                height = Dimension.fillToConstraints
            }
            pointerPosition.isRightTop() -> Modifier.constrainAs(pointer) {
                top.linkTo(box.top)
                bottom.linkTo(box.bottom)
                start.linkTo(box.end)
                end.linkTo(parent.end)
                height = Dimension.fillToConstraints
            }
            pointerPosition.isBottom() -> Modifier.constrainAs(pointer) {
                top.linkTo(box.bottom)
                start.linkTo(box.start)
                end.linkTo(box.end)
                width = Dimension.fillToConstraints
            }
            else -> Modifier
        }
        // The rounded rectangle is drawn behind the content, so the content paints on top of it.
        Box(
            modifier = boxModifier
                .shadowModifier(color = color, cornerRadius = cornerRadius, shadow = shadow)
        ) {
            content()
        }
        // The triangle is drawn in this Box's own coordinates, so the path builders measure from
        // its top-left corner rather than from the bubble's.
        Box(
            modifier = pointerModifier
                .size(pointerWidth, pointerHeight)
                .bubbleModifier(
                    color = color, cornerRadius = cornerRadius,
                    pointerWidth = pointerWidth, pointerHeight = pointerHeight, pointerPosition = pointerPosition,
                    shadow = shadow
                )
        )
    }
}

/**
 * Fills the whole draw area with a rounded rectangle in the bubble color. The paint carries a
 * shadow of shadow.radius blur, offset 12 px downward and 0 px sideways. That offset is raw
 * pixels, not dp.
 */
private fun Modifier.shadowModifier(color: Color, cornerRadius: Dp, shadow: BubbleShadow) =
    drawBehind {
        val canvas = drawContext.canvas
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.color = color.toArgb()
        frameworkPaint.setShadowLayer(
            shadow.radius.toPx(),
            0F,
            12F,
            shadow.color.toArgb()
        )
        canvas.drawRoundRect(
            0f,
            0f,
            size.width,
            size.height,
            cornerRadius.toPx(),
            cornerRadius.toPx(),
            paint
        )
    }

/**
 * Uses the same paint setup as shadowModifier, so the triangle's fill and shadow match the box.
 */
private fun Modifier.bubbleModifier(
    color: Color,
    cornerRadius: Dp,
    pointerWidth: Dp,
    pointerHeight: Dp,
    pointerPosition: PointerPosition,
    shadow: BubbleShadow,
) = drawBehind {
    val canvas = drawContext.canvas
    val cornerRadiusPx = cornerRadius.toPx()
    val pointerWidthPx = pointerWidth.toPx()
    val pointerHeightPx = pointerHeight.toPx()
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    frameworkPaint.color = color.toArgb()
    frameworkPaint.setShadowLayer(
        shadow.radius.toPx(),
        0F,
        12F,
        shadow.color.toArgb()
    )
    // boxWidth is the width of the area this modifier draws in. Only the bottom pointer uses it,
    // to place the triangle along the edge.
    val path = pointerPath(
        pointerPosition = pointerPosition,
        cornerRadiusPx = cornerRadiusPx,
        pointerWidthPx = pointerWidthPx,
        pointerHeightPx = pointerHeightPx,
        boxWidth = this.size.width
    )
    canvas.drawPath(path, paint)
}

/**
 * Returns an empty Path for a position none of the checks match, so nothing is drawn.
 */
private fun pointerPath(
    pointerPosition: PointerPosition,
    cornerRadiusPx: Float,
    pointerWidthPx: Float,
    pointerHeightPx: Float,
    boxWidth: Float,
): Path {
    return when {
        pointerPosition.isLeftTop() -> leftPointerPath(
            pointerPosition = pointerPosition,
            pointerWidthPx = pointerWidthPx,
            pointerHeightPx = pointerHeightPx,
            cornerRadiusPx = cornerRadiusPx
        )
        pointerPosition.isRightTop() -> rightPointerPath(
            pointerPosition = pointerPosition,
            pointerWidthPx = pointerWidthPx,
            pointerHeightPx = pointerHeightPx,
            cornerRadiusPx = cornerRadiusPx
        )
        pointerPosition.isBottom() -> bottomPointerPath(
            pointerPosition = pointerPosition,
            pointerWidthPx = pointerWidthPx,
            pointerHeightPx = pointerHeightPx,
            cornerRadiusPx = cornerRadiusPx,
            boxWidth = boxWidth
        )
        else -> {
            Path()
        }
    }
}

/**
 * Builds a left-pointing triangle whose base runs along x = pointerWidth and whose tip is at x =
 * 0. For LEFT_TOP the base starts cornerRadius down, so it clears the rounded corner. With width
 * 8, height 8 and radius 20, the points are (8,20), (0,24) and (8,28).
 */
private fun leftPointerPath(
    pointerPosition: PointerPosition,
    pointerWidthPx: Float,
    pointerHeightPx: Float,
    cornerRadiusPx: Float
): Path {
    val pointerTopStart = if (pointerPosition == PointerPosition.LEFT_TOP) {
        cornerRadiusPx
    } else {
        0F
    }
    return Path().apply {
        fillType = PathFillType.NonZero
        moveTo(pointerWidthPx, pointerTopStart)
        relativeLineTo(-pointerWidthPx, pointerHeightPx / 2)
        relativeLineTo(pointerWidthPx, pointerHeightPx / 2)
        close()
    }
}

/**
 * Mirror of leftPointerPath: the base runs along x = 0 and the tip is at x = pointerWidth. With
 * width 8, height 8 and radius 20, the points are (0,20), (8,24) and (0,28).
 */
private fun rightPointerPath(
    pointerPosition: PointerPosition,
    pointerWidthPx: Float,
    pointerHeightPx: Float,
    cornerRadiusPx: Float
): Path {
    val pointerTopStart = if (pointerPosition == PointerPosition.RIGHT_TOP) {
        cornerRadiusPx
    } else {
        0F
    }
    return Path().apply {
        fillType = PathFillType.NonZero
        moveTo(0F, pointerTopStart)
        relativeLineTo(pointerWidthPx, pointerHeightPx / 2)
        relativeLineTo(-pointerWidthPx, pointerHeightPx / 2)
        close()
    }
}

/**
 * Builds a downward triangle whose base lies on y = 0 from pointerStart to pointerStart +
 * pointerWidth, with its tip pointerHeight below the base's midpoint.
 */
private fun bottomPointerPath(
    pointerPosition: PointerPosition,
    pointerWidthPx: Float,
    pointerHeightPx: Float,
    cornerRadiusPx: Float,
    boxWidth: Float,
): Path {
    val pointerStart = when (pointerPosition) {
        PointerPosition.BOTTOM_LEFT -> {
            cornerRadiusPx
        }
        // Centres the base. With boxWidth 100 and width 8 it starts at 46, giving the points
        // (46,0), (54,0) and (50,8).
        PointerPosition.BOTTOM_CENTER -> {
            (boxWidth / 2) - (pointerWidthPx / 2)
        }
        // Keeps the base's right end cornerRadius in from the right edge. With boxWidth 100,
        // radius 20 and width 8 it starts at 72 and ends at 80, mirroring BOTTOM_LEFT's start at
        // 20.
        PointerPosition.BOTTOM_RIGHT -> {
            boxWidth - cornerRadiusPx - pointerWidthPx
        }
        else -> 0F
    }
    return Path().apply {
        fillType = PathFillType.NonZero
        moveTo(pointerStart, 0F)
        relativeLineTo(pointerWidthPx, 0F)
        relativeLineTo(-(pointerWidthPx / 2), pointerHeightPx)
        relativeLineTo(-(pointerWidthPx / 2), -pointerHeightPx)
        close()
    }
}

/**
 * Groups the three bottom positions, since layout and drawing treat them alike and differ only in
 * where bottomPointerPath starts the base.
 */
private fun PointerPosition.isBottom(): Boolean {
    return this == PointerPosition.BOTTOM_LEFT || this == PointerPosition.BOTTOM_CENTER || this == PointerPosition.BOTTOM_RIGHT
}

private fun PointerPosition.isLeftTop() = this == PointerPosition.LEFT_TOP

private fun PointerPosition.isRightTop() = this == PointerPosition.RIGHT_TOP
