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
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * This is an Arc corner shape. Create a shape with arc corner.
 *
 * @param cornerRadius this is an Arc's radius.
 * @param startPointOffsetX this is a top start point with offset.
 */
class ArcCornerShape(
    private val cornerRadius: Dp,
    private val startPointOffsetX: Dp
) : Shape {

    /**
     * The outline is a slanted quadrilateral. Its top edge runs from x = pointOffset to width and
     * its bottom edge from 0 to width - pointOffset, so both are width - pointOffset long.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {

        val width = size.width
        val height = size.height

        // This gives the same px value toPx() would, so 8dp at density 2 is 16px.
        val pointOffset = startPointOffsetX.value * density.density
        val cornerRadius = this.cornerRadius * density.density

        val startPoint = Pair(0f + pointOffset, 0f)
        val endPoint = Pair(width - pointOffset, height)

        // Each call passes the corner vertex first, then the two vertices next to it.
        val (topRightArcCenter, topRightArcAngle) = computeCornerArc(
            width, 0f,
            0f + pointOffset, 0f,
            width - pointOffset, height, cornerRadius.value
        )

        val (bottomRightArcCenter, bottomRightArcAngle) = computeCornerArc(
            width - pointOffset, height,
            width, 0f,
            0f, height, cornerRadius.value
        )

        val (bottomLeftArcCenter, bottomLeftArcAngle) = computeCornerArc(
            0f, height,
            width - pointOffset, height,
            0f + pointOffset, 0f, cornerRadius.value
        )

        val (topLeftArcCenter, topLeftArcAngle) = computeCornerArc(
            0f + pointOffset, 0f,
            0f, height,
            width, 0f, cornerRadius.value
        )

        return Outline.Generic(
            Path().apply {
                reset()
                moveTo(x = startPoint.first, y = startPoint.second)
                lineTo(
                    x = width,
                    y = 0f
                )

                arcTo(
                    Rect(
                        Offset(
                            x = topRightArcCenter.first,
                            y = topRightArcCenter.second
                        ),
                        cornerRadius.value
                    ),
                    arcStart(topRightArcCenter, width, 0f, topRightArcAngle),
                    arcSweep(topRightArcAngle),
                    forceMoveTo = false
                )

                lineTo(
                    x = endPoint.first,
                    y = endPoint.second
                )

                arcTo(
                    Rect(
                        Offset(
                            x = bottomRightArcCenter.first,
                            y = bottomRightArcCenter.second
                        ),
                        cornerRadius.value
                    ),
                    arcStart(bottomRightArcCenter, width - pointOffset, height, bottomRightArcAngle),
                    arcSweep(bottomRightArcAngle),
                    forceMoveTo = false
                )

                lineTo(0f, y = height)

                arcTo(
                    Rect(
                        Offset(
                            x = bottomLeftArcCenter.first,
                            y = bottomLeftArcCenter.second
                        ),
                        cornerRadius.value
                    ),
                    arcStart(bottomLeftArcCenter, 0f, height, bottomLeftArcAngle),
                    arcSweep(bottomLeftArcAngle),
                    forceMoveTo = false
                )

                lineTo(
                    x = startPoint.first,
                    y = startPoint.second
                )

                arcTo(
                    Rect(
                        Offset(
                            x = topLeftArcCenter.first,
                            y = topLeftArcCenter.second
                        ),
                        cornerRadius.value
                    ),
                    arcStart(topLeftArcCenter, 0f + pointOffset, 0f, topLeftArcAngle),
                    arcSweep(topLeftArcAngle),
                    forceMoveTo = false
                )

                close()
            }
        )
    }

    /**
     * An arc's sweep in degrees is 180 less the corner's angle, which is twice the half-angle in
     * radians from computeCornerArc; that angle may be off by 360 degrees, hence the mod.
     */
    private fun arcSweep(halfAngle: Float): Float =
        (180f - 2 * Math.toDegrees(halfAngle.toDouble()).toFloat()).mod(360f)

    /**
     * The arc lies evenly about the line from its center to the vertex, so it starts half its
     * sweep before that line's angle, at the tangent point on the edge that leads in.
     */
    private fun arcStart(center: Pair<Float, Float>, vertexX: Float, vertexY: Float, halfAngle: Float): Float =
        Math.toDegrees(atan2(vertexY - center.second, vertexX - center.first).toDouble()).toFloat() - arcSweep(halfAngle) / 2

    /**
     * Compute corner arc Pair(X, Y) of point
     *
     * @param cornerPointX this is a Vertex x coordinate.
     * @param cornerPointY this is a Vertex y coordinate.
     * @param firstPointX this is a first point x coordinate.
     * @param firstPointY this is a first point y coordinate.
     * @param secondPointX this is a second point x coordinate.
     * @param secondPointY this is a second point y coordinate.
     * @param radius this is an arc's radius.
     *
     * @return Pair<Pair<Float, Float>, Float> the arc center Pair(X, Y) and half of the angle between the vectors.
     */
    private fun computeCornerArc(
        cornerPointX: Float,
        cornerPointY: Float,
        firstPointX: Float,
        firstPointY: Float,
        secondPointX: Float,
        secondPointY: Float,
        radius: Float
    ): Pair<Pair<Float, Float>, Float> {
        // Compute the vectors corner => first Point
        val cornerToFirstPointVectorX = cornerPointX - firstPointX
        val cornerToFirstPointVectorY = cornerPointY - firstPointY

        // Compute the vectors corner => second Point
        val cornerToSecondPointVectorX = cornerPointX - secondPointX
        val cornerToSecondPointVectorY = cornerPointY - secondPointY

        // Angle between vectors
        val angle = atan2(
            cornerToFirstPointVectorY,
            cornerToFirstPointVectorX
        ) - atan2(
            cornerToSecondPointVectorY,
            cornerToSecondPointVectorX
        )

        // Half of the angle between vectors
        val projectedToCircleAngle = angle / 2

        // This is the distance from the vertex to where a circle of this radius touches each edge.
        // A right angle halves to 45 degrees and tan is 1, so the distance equals the radius; a 60
        // degree corner gives about 1.73 × radius. If the edges are collinear, tan is 0 and the
        // distance becomes infinite. The angle is a plain difference of two atan2 results, so it
        // can be negative or off by 2π. Off by 2π halves to π apart, which tan ignores, and abs
        // drops the sign.
        val tangentLength = radius / abs(tan(projectedToCircleAngle))

        fun vectorLength(vectorX: Float, vectorY: Float): Float {
            return sqrt((vectorX * vectorX + vectorY * vectorY).toDouble()).toFloat()
        }

        // Vector length of corner => first Point vector
        val cornerToFirstPointVectorLength =
            vectorLength(cornerToFirstPointVectorX, cornerToFirstPointVectorY)

        // Vector length of corner => second Point vector
        val cornerToSecondPointVectorLength =
            vectorLength(cornerToSecondPointVectorX, cornerToSecondPointVectorY)

        fun scaledPointOnLine(
            pointX: Float,
            pointY: Float,
            segment: Float,
            length: Float,
            offsetX: Float,
            offsetY: Float
        ): Pair<Float, Float> {
            // The vectors point from a neighbour toward the vertex, so subtracting moves from the
            // point back toward that neighbour by segment units. A zero-length edge makes length
            // 0, and the Float division then yields a non-finite result instead of throwing.
            val ratio = segment / length
            return Pair(pointX - offsetX * ratio, pointY - offsetY * ratio)
        }

        // First tangent point
        val firstTangentPoint = scaledPointOnLine(
            cornerPointX, cornerPointY,
            tangentLength, cornerToFirstPointVectorLength,
            cornerToFirstPointVectorX, cornerToFirstPointVectorY
        )

        // Second tangent point
        val secondTangentPoint = scaledPointOnLine(
            cornerPointX, cornerPointY,
            tangentLength, cornerToSecondPointVectorLength,
            cornerToSecondPointVectorX, cornerToSecondPointVectorY
        )

        // Bisector vector
        val cornerBisectorVectorX = cornerPointX * 2 - firstTangentPoint.first - secondTangentPoint.first
        val cornerBisectorVectorY = cornerPointY * 2 - firstTangentPoint.second - secondTangentPoint.second

        // Bisector vector length
        val cornerBisectorVectorLength =
            vectorLength(cornerBisectorVectorX, cornerBisectorVectorY)

        // Center of the arc, on the bisector
        val middleOfArc = scaledPointOnLine(
            cornerPointX, cornerPointY,
            vectorLength(tangentLength, radius), cornerBisectorVectorLength,
            cornerBisectorVectorX, cornerBisectorVectorY
        )

        // The center lies along the sum of the two vectors pointing at the vertex, which bisects
        // the corner. Its distance from the vertex is sqrt(tangentLength² + radius²), so a right
        // angle with radius 10 gives about 14.14. The returned half-angle is in radians and
        // signed.
        return Pair(middleOfArc, projectedToCircleAngle)
    }
}
