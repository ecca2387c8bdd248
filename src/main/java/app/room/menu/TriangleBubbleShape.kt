/*
 * Draws a Compose Shape outline: a rounded rectangle with a downward triangle tail along its
 * bottom edge. createOutline converts the dp sizes to pixels and takes the tail's horizontal
 * centre from trianglePosition. It then traces one closed path from the tail's left base corner:
 * left along the bottom, up the left side, across the top, down the right side, and back to the
 * tail's right base corner. A small arc rounds the tail tip. The three compute helpers supply the
 * trigonometry that sizes that tip arc.
 */
package app.room.menu

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.acos
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * 下部に三角形を持つ角丸四角形の吹き出し形状
 */
class TriangleBubbleShape(
    val radiusDp: Dp = 4.dp, // 角丸の半径
    val triangleHeightDp: Dp = 8.dp, // 三角形の高さ
    val triangleWidthDp: Dp = 7.dp, // 三角形の幅
    val trianglePosition: TrianglePosition = TrianglePosition.Center, // 三角形の位置
) : Shape {

    /**
     * Center puts the tail at mid-width. Right(offset) puts the tail centre offset dp in from the
     * right edge: for a width of 100px, offset 10dp and density 2, x = 100 - 20 = 80px.
     */
    sealed class TrianglePosition {
        object Center : TrianglePosition()
        data class Right(val offset: Dp) : TrianglePosition() // 右端からのオフセット
    }

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // dpをピクセルに変換
        val radius = radiusDp.value * density.density
        // Dp.value times density gives pixels, e.g. the default 8.dp height is 24px at density 3.
        val triangleHeight = triangleHeightDp.value * density.density
        val triangleBase = triangleWidthDp.value * density.density
        // Half the base is applied on each side of trianglePositionX to place the tail's two base
        // corners.
        val triangleHalfBase = triangleBase / 2

        // 三角形の位置を計算
        val trianglePositionX = when (trianglePosition) {
            is TrianglePosition.Center -> size.width / 2
            is TrianglePosition.Right -> size.width - (trianglePosition.offset.value * density.density)
        }

        // The body fills the height minus triangleHeight, and the tail fills the strip below
        // rectBottom. Each corner arc uses a 2*radius square in its corner. Because forceMoveTo is
        // false, each arc joins the current point with a line, so every lineTo ends where the next
        // arc starts.
        val path = Path().apply {
            val width = size.width
            val height = size.height

            // 三角形を除いた高さ（丸四角形の下端）
            val rectBottom = height - triangleHeight

            // 開始点：三角形の左端（丸四角形の下端）
            moveTo(trianglePositionX - triangleHalfBase, rectBottom)
            // ← 下辺に沿って左下へ線を引く
            lineTo(0f + radius, rectBottom)

            // 左下角の円弧
            arcTo(
                rect = Rect(
                    left = 0f,
                    top = rectBottom - radius * 2,
                    right = 0f + radius * 2,
                    bottom = rectBottom
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            // ↑ 左辺に沿って線を引く
            lineTo(0f, 0f + radius)

            // 左上角の円弧
            arcTo(
                rect = Rect(
                    left = 0f,
                    top = 0f,
                    right = 0f + radius * 2,
                    bottom = 0f + radius * 2
                ),
                startAngleDegrees = 180f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            // → 上辺に沿って線を引く
            lineTo(width - radius, 0f)

            // 右上角の円弧
            arcTo(
                rect = Rect(
                    left = width - radius * 2,
                    top = 0f,
                    right = width,
                    bottom = 0f + radius * 2
                ),
                startAngleDegrees = 270f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            // ↓ 右辺に沿って線を引く
            lineTo(width, rectBottom - radius)

            // 右下角の円弧
            arcTo(
                rect = Rect(
                    left = width - radius * 2,
                    top = rectBottom - radius * 2,
                    right = width,
                    bottom = rectBottom
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            // ← 下辺に沿って三角形の右端まで線を引く
            lineTo(trianglePositionX + triangleHalfBase, rectBottom)

            // 下向きの三角形の先端（円弧で丸める）
            val baseAngle = computeBaseAngle(
                triangleBase,
                computeDistance(trianglePositionX, height, trianglePositionX - triangleHalfBase, rectBottom)
            )
            // tipSize equals tan(baseAngle) times 0.6*radius, which reduces to side / base times
            // 0.6*radius. With the defaults at density 1, the base is 7 and the side is sqrt(3.5²
            // + 8²) ≈ 8.73. That gives baseAngle ≈ 51.3°, tan ≈ 1.25 and tipSize ≈ 1.25 × 2.4 ≈
            // 3.0px.
            val tipSize = computeLegLength(baseAngle, 0.6f * radius)
            // The tip arc's box is tipSize wide and tall, centred on trianglePositionX, and spans
            // from height - 2*tipSize to height - tipSize. The arc sweeps from 20° through 90° to
            // 160°, so it covers the box's lower curve. A line joins it from the tail's right base
            // corner.
            val tipHalfSize = tipSize / 2

            // 先端の円弧
            arcTo(
                rect = Rect(
                    left = trianglePositionX - tipHalfSize,
                    top = height - tipSize * 2,
                    right = trianglePositionX + tipHalfSize,
                    bottom = height - tipSize
                ),
                startAngleDegrees = 20f,
                sweepAngleDegrees = 140f,
                forceMoveTo = false
            )

            // close() draws the tail's left side, from the tip arc's end back to the starting
            // point at the tail's left base corner.
            close()
        }

        // Generic is needed because the path mixes lines, corner arcs and a tail, which the
        // Rectangle and Rounded outlines cannot express.
        return Outline.Generic(path)
    }

    // 数学計算を分離するためのヘルパーメソッド
    fun computeBaseAngle(base: Float, side: Float): Float {
        // Treats base and side as the legs of a right triangle and returns the angle beside the
        // base leg in degrees. The result lies between 0 and 90 for positive inputs, and is NaN
        // when both inputs are zero.
        val hypotenuse = sqrt(base * base + side * side)
        return Math.toDegrees(acos((base / hypotenuse).toDouble())).toFloat()
    }

    fun computeLegLength(baseAngle: Float, height: Float): Float {
        // Returns tan(baseAngle) times height. The result grows without bound as baseAngle nears
        // 90 degrees.
        return tan(Math.toRadians(baseAngle.toDouble())).toFloat() * height
    }

    fun computeDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        // Plain Euclidean distance; swapping the two points gives the same result.
        return sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1))
    }
}
