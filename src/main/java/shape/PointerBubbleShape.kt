/*
 * Builds a Compose outline for a rounded-rectangle bubble with a triangular pointer on one edge,
 * after converting every Dp setting to pixels with the given density. Two when blocks place the
 * pointer's base along the top or bottom edge (pointerOffsetWidth) or along the left or right edge
 * (pointerOffsetHeight). One of four branches then walks the outline clockwise on screen, drawing
 * each corner as a quarter arc of radius cornerRadius. The pointer's tip lies pointerHeight
 * outside the size bounds, so the drawn shape extends past the layout size. A non-zero
 * pointerRadius replaces the sharp tip with a quadratic curve.
 */
package shape

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * This is a pointer bubble shape. Create a bubble rectangle shape with pointer shape
 * around (center/left/top/right/bottom)
 *
 * @param cornerRadius this is a corner radius.
 * @param pointerWidth this is an Arrow's width.
 * @param pointerHeight this is an Arrow's height.
 * @param pointer this is a position around shape.
 * @param pointerOffsetX this is an Arrow's offset X.
 * @param pointerOffsetY this is an Arrow's offset Y.
 * @param pointerRadius this is an Arrow's radius.
 */
class PointerBubbleShape(
    private val cornerRadius: Dp = Dp(5f),
    private val pointerWidth: Dp = Dp(10f),
    private val pointerHeight: Dp = Dp(10f),
    private val pointer: PointerAnchor = PointerAnchor.LEFT_TOP,
    private val pointerOffsetX: Dp = Dp(0f),
    private val pointerOffsetY: Dp = Dp(0f),
    private val pointerRadius: Dp = Dp.Hairline,
) : Shape {

    /**
     * A new Path is built on every call and depends only on the size, the density and the
     * constructor values.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {

        val width = size.width
        val height = size.height

        // Each Dp is multiplied by the density here. With density 2, the default cornerRadius of 5
        // dp gives 10 px, and the default 10 by 10 dp pointer gives 20 by 20 px.
        val cornerRadiusPx = density.run { cornerRadius.toPx() }
        val pointerRadiusPx = density.run { pointerRadius.toPx() }
        val pointerWidthPx = density.run { pointerWidth.toPx() }
        val pointerHeightPx = density.run { pointerHeight.toPx() }
        val pointerOffsetXPx = density.run { pointerOffsetX.toPx() }
        val pointerOffsetYPx = density.run { pointerOffsetY.toPx() }

        // X of the left end of the pointer base on the top or bottom edge. The left anchors start
        // just after the left corner arc, the center anchors centre the base, and the right
        // anchors end it where the right corner arc begins; pointerOffsetX shifts all three.
        // Example: width 100, corner 5 and pointer width 10 give 5, 45 and 85, so the tip sits at
        // 10, 50 or 90.
        val pointerOffsetWidth = when (pointer) {
            PointerAnchor.TOP_LEFT, PointerAnchor.BOTTOM_LEFT -> {
                cornerRadiusPx + pointerOffsetXPx
            }

            PointerAnchor.TOP_CENTER, PointerAnchor.BOTTOM_CENTER -> {
                width / 2f - pointerWidthPx / 2f + pointerOffsetXPx
            }

            PointerAnchor.TOP_RIGHT, PointerAnchor.BOTTOM_RIGHT -> {
                width - pointerWidthPx - cornerRadiusPx + pointerOffsetXPx
            }

            else -> {
                // Anchors not listed above, such as LEFT_TOP, get 0, so their path starts at the
                // top-left point (0, 0).
                0f
            }
        }

        // Y of the upper end of the base on the left or right edge, worked out like
        // pointerOffsetWidth but along the height. pointerWidthPx is still the base length because
        // the base runs along the edge. With height 60, corner 5 and pointer width 10, this gives
        // 5, 25 and 45.
        val pointerOffsetHeight = when (pointer) {
            PointerAnchor.RIGHT_TOP, PointerAnchor.LEFT_TOP -> {
                cornerRadiusPx + pointerOffsetYPx
            }

            PointerAnchor.LEFT_CENTER, PointerAnchor.RIGHT_CENTER -> {
                height / 2f - pointerWidthPx / 2f + pointerOffsetYPx
            }

            PointerAnchor.LEFT_BOTTOM, PointerAnchor.RIGHT_BOTTOM -> {
                height - pointerWidthPx - cornerRadiusPx + pointerOffsetYPx
            }

            else -> {
                // Top and bottom anchors get 0 here; the value is read only in the left-edge and
                // right-edge branches.
                0f
            }
        }

        // Generic wraps an arbitrary path, since the pointer rules out the plain rectangle and
        // rounded-rectangle outlines.
        return Outline.Generic(
            Path().apply {
                reset()
                // Every branch starts on the top edge at x = pointerOffsetWidth, and close()
                // returns here. In the top branch this point is the left end of the pointer base.
                moveTo(x = pointerOffsetWidth, y = 0f)

                // Only the first check that is true draws anything. If none is true, the path
                // holds just this start point and close(), which gives an empty outline.
                if (pointer.isLeft()) {

                    // arcTo takes angles in degrees with y pointing down. Starting at 270
                    // (straight up from the centre) and sweeping 90 clockwise therefore ends on
                    // the right edge at y = cornerRadius.
                    lineTo(x = width - cornerRadiusPx, y = 0f)
                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = width - cornerRadiusPx,
                                y = cornerRadiusPx,
                            ),
                            radius = cornerRadiusPx,
                        ),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false,
                    )

                    // The bottom-right arc runs from 0 (right) to 90 (down); the bottom-left arc
                    // then runs from 90 to 180 and ends at (0, height - cornerRadius).
                    lineTo(x = width, y = height - cornerRadiusPx)
                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = width - cornerRadiusPx,
                                y = height - cornerRadiusPx,
                            ),
                            radius = cornerRadiusPx,
                        ),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false,
                    )

                    lineTo(x = cornerRadiusPx, y = height)

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = cornerRadiusPx,
                                y = height - cornerRadiusPx,
                            ),
                            radius = cornerRadiusPx,
                        ),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false,
                    )

                    // The left edge is walked upward, so the lower end of the base comes before
                    // its upper end.
                    lineTo(x = 0f, y = pointerOffsetHeight + pointerWidthPx)

                    // Dp.Hairline is zero dp and is the default, so only a non-zero pointerRadius
                    // rounds the tip.
                    if (pointerRadius != Dp.Hairline) {

                        // Stops pointerRadius short of the tip along x and half a radius below the
                        // tip's y, then curves to the mirror point above with the sharp tip as
                        // control point. With pointer height 10, radius 2 and base centre y 20,
                        // the path goes to (-8, 21), uses (-10, 20) as control and ends at (-8,
                        // 19).
                        lineTo(
                            x = 0f - pointerHeightPx + pointerRadiusPx,
                            y = pointerOffsetHeight + pointerWidthPx / 2f + pointerRadiusPx / 2f,
                        )

                        quadraticTo(
                            x1 = 0f - pointerHeightPx,
                            y1 = pointerOffsetHeight + pointerWidthPx / 2f,
                            x2 = 0f - pointerHeightPx + pointerRadiusPx,
                            y2 = pointerOffsetHeight + pointerWidthPx / 2f - pointerRadiusPx / 2f,
                        )
                    } else {
                        // The sharp apex sits pointerHeight to the left of x = 0, level with the
                        // middle of the base.
                        lineTo(
                            x = 0f - pointerHeightPx,
                            y = pointerOffsetHeight + pointerWidthPx / 2,
                        )
                    }

                    // The next arc starts at (0, cornerRadius). With forceMoveTo false, arcTo
                    // first draws a straight line to that start, which completes the left edge.
                    lineTo(x = 0f, y = pointerOffsetHeight)

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = cornerRadiusPx,
                                y = cornerRadiusPx,
                            ),
                            radius = cornerRadiusPx,
                        ),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false,
                    )

                } else if (pointer.isRight()) {

                    // This branch draws the same top edge and corner as the left-edge branch, then
                    // places the pointer on the downward walk of the right edge.
                    lineTo(x = width - cornerRadiusPx, y = 0f)

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = width - cornerRadiusPx,
                                y = cornerRadiusPx,
                            ),
                            radius = cornerRadiusPx,
                        ),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false,
                    )

                    lineTo(x = width, y = pointerOffsetHeight)

                    if (pointerRadius != Dp.Hairline) {

                        // Mirrors the left-edge tip: it stops pointerRadius short of x = width +
                        // pointerHeight and half a radius above the base centre, curves through
                        // the sharp tip as control point, and ends half a radius below it.
                        lineTo(
                            x = width + pointerHeightPx - pointerRadiusPx,
                            y = pointerOffsetHeight + pointerWidthPx / 2f - pointerRadiusPx / 2f,
                        )

                        quadraticTo(
                            x1 = width + pointerHeightPx,
                            y1 = pointerOffsetHeight + pointerWidthPx / 2f,
                            x2 = width + pointerHeightPx - pointerRadiusPx,
                            y2 = pointerRadiusPx / 2f + (pointerOffsetHeight + pointerWidthPx / 2f),
                        )
                    } else {
                        lineTo(
                            x = width + pointerHeightPx,
                            y = pointerOffsetHeight + pointerWidthPx / 2,
                        )
                    }

                    lineTo(x = width, y = pointerOffsetHeight + pointerWidthPx)

                    lineTo(x = width, y = height - cornerRadiusPx)

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = width - cornerRadiusPx,
                                y = height - cornerRadiusPx,
                            ),
                            radius = cornerRadiusPx,
                        ),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false,
                    )

                    lineTo(x = cornerRadiusPx, y = height)

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = cornerRadiusPx,
                                y = height - cornerRadiusPx,
                            ),
                            radius = cornerRadiusPx,
                        ),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false,
                    )

                    // In this branch the left edge carries no pointer, so the line runs straight
                    // to the start of the top-left arc.
                    lineTo(x = 0f, y = cornerRadiusPx)

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = cornerRadiusPx,
                                y = cornerRadiusPx,
                            ),
                            radius = cornerRadiusPx,
                        ),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false,
                    )

                } else if (pointer.isTop()) {
                    // The pointer is drawn first because the path already starts at the left end
                    // of the base; tips above the shape have negative y.
                    if (pointerRadius != Dp.Hairline) {

                        // Goes to half a radius left of the base centre and pointerRadius below
                        // the tip, then curves with the tip as control point. Example: a base from
                        // 45 to 55 with height 10 and radius 2 gives (49, -8), control (50, -10)
                        // and end (51, -8).
                        lineTo(
                            x = pointerOffsetWidth + pointerWidthPx / 2f - pointerRadiusPx / 2f,
                            y = 0f - pointerHeightPx + pointerRadiusPx,
                        )

                        quadraticTo(
                            x1 = pointerOffsetWidth + pointerWidthPx / 2f,
                            y1 = 0f - pointerHeightPx,
                            x2 = pointerOffsetWidth + pointerWidthPx / 2f + pointerRadiusPx / 2f,
                            y2 = 0f - pointerHeightPx + pointerRadiusPx,
                        )
                    } else {
                        lineTo(
                            x = pointerOffsetWidth + pointerWidthPx / 2,
                            y = 0f - pointerHeightPx,
                        )
                    }
                    lineTo(
                        x = pointerOffsetWidth + pointerWidthPx,
                        y = 0f
                    )

                    lineTo(
                        x = width - cornerRadiusPx,
                        y = 0f
                    )

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = width - cornerRadiusPx,
                                y = cornerRadiusPx
                            ),
                            radius = cornerRadiusPx
                        ),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    lineTo(
                        x = width,
                        y = height - cornerRadiusPx
                    )

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = width - cornerRadiusPx,
                                y = height - cornerRadiusPx
                            ),
                            radius = cornerRadiusPx
                        ),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    lineTo(
                        x = cornerRadiusPx,
                        y = height
                    )

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = cornerRadiusPx,
                                y = height - cornerRadiusPx
                            ),
                            radius = cornerRadiusPx
                        ),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    lineTo(
                        x = 0f,
                        y = cornerRadiusPx
                    )

                    // This arc ends at (cornerRadius, 0), and close() then draws the top edge back
                    // to the left end of the base.
                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = cornerRadiusPx,
                                y = cornerRadiusPx
                            ),
                            radius = cornerRadiusPx
                        ),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                } else if (pointer.isBottom()) {
                    // Here the top edge has no pointer. The base lies on the bottom edge, which is
                    // walked right to left, so its right end (pointerOffsetWidth + pointerWidth)
                    // comes first.
                    lineTo(
                        x = width - cornerRadiusPx,
                        y = 0f,
                    )

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = width - cornerRadiusPx,
                                y = cornerRadiusPx,
                            ),
                            radius = cornerRadiusPx
                        ),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    lineTo(
                        x = width,
                        y = height - cornerRadiusPx
                    )

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = width - cornerRadiusPx,
                                y = height - cornerRadiusPx,
                            ),
                            radius = cornerRadiusPx
                        ),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false,
                    )

                    lineTo(x = pointerOffsetWidth + pointerWidthPx, y = height)


                    // Mirrors the tip below the shape. y grows past height, stopping pointerRadius
                    // short of height + pointerHeight, with the sharp tip as the curve's control
                    // point.
                    if (pointerRadius != Dp.Hairline) {

                        lineTo(
                            x = pointerOffsetWidth + pointerWidthPx / 2f + pointerRadiusPx / 2f,
                            y = height + pointerHeightPx - pointerRadiusPx,
                        )

                        quadraticTo(
                            x1 = pointerOffsetWidth + pointerWidthPx / 2f,
                            y1 = height + pointerHeightPx,
                            x2 = pointerOffsetWidth + pointerWidthPx / 2f - pointerRadiusPx / 2f,
                            y2 = height + pointerHeightPx - pointerRadiusPx,
                        )

                    } else {

                        lineTo(
                            x = pointerOffsetWidth + pointerWidthPx / 2,
                            y = height + pointerHeightPx,
                        )
                    }

                    lineTo(x = pointerOffsetWidth, y = height)

                    lineTo(x = cornerRadiusPx, y = height)

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = cornerRadiusPx,
                                y = height - cornerRadiusPx
                            ),
                            radius = cornerRadiusPx
                        ),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    lineTo(
                        x = 0f,
                        y = cornerRadiusPx
                    )

                    arcTo(
                        rect = Rect(
                            center = Offset(
                                x = cornerRadiusPx,
                                y = cornerRadiusPx
                            ),
                            radius = cornerRadiusPx
                        ),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )
                }

                // Joins the end of the top-left arc to the start point with a straight line along
                // the top edge.
                close()
            }
        )
    }
}
