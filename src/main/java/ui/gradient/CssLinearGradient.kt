package ui.gradient

import android.graphics.Shader
import d3.e_2
import d3.l_2
import graphics.h3_2
import graphics.i3_2
import graphics.q3_2
import graphics.u1_2
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class CssLinearGradient(
    private val colorStops: List<Pair<Float, u1_2>>,
    private val tileMode: Int = q3_2.a.a(),
    angle: Float = 0f,
    useAsCssAngle: Boolean = false
) : h3_2() {

    private val angleDegrees: Float
    private val angleRadians: Float

    init {
        // normalize into [0, 360)
        if (useAsCssAngle) {
            // A CSS angle of 180 maps to (−90 % 360 + 360) % 360 = 270. The non-CSS branch maps
            // −30 to 330.
            angleDegrees = ((90 - angle) % 360 + 360) % 360
        } else {
            angleDegrees = (angle % 360 + 360) % 360
        }
        angleRadians = Math.toRadians(angleDegrees.toDouble()).toFloat()
    }

    override fun b(size: Long): Shader {
        // diagonal of the area
        val a = Float.fromBits((size shr 32).toInt())
        // The two floats are packed into the Long, a in the high 32 bits and b in the low 32 bits.
        val b = Float.fromBits((size and 0xFFFFFFFF).toInt())
        val c = sqrt(a.pow(2) + b.pow(2))
        // For a zero-size area the angle is 0 instead of NaN from 0/0.
        val angleToCornerRadians = if (!(c <= 0)) acos(a / c) else 0f
        val step1 =
            if ((angleDegrees > 90 && angleDegrees < 180) || (angleDegrees > 270 && angleDegrees < 360)) Math.PI.toFloat() - angleRadians else angleRadians
        // half the gradient length along the angle, taken from the diagonal
        val step2 = abs(c / 2 * cos(step1 - angleToCornerRadians))
        val x0 = step2 * cos(angleRadians)
        val y0 = step2 * sin(angleRadians)
        val x1 = -x0
        val y1 = -y0
        // start and end lie on opposite sides of the center
        val start = e_2.q(
            l_2.b(size),
            e_2.e((x1.toRawBits().toLong() shl 32) or (y0.toRawBits().toLong() and 0xFFFFFFFFL))
        )
        val end = e_2.q(
            l_2.b(size),
            e_2.e((x0.toRawBits().toLong() shl 32) or (y1.toRawBits().toLong() and 0xFFFFFFFFL))
        )
        // Colors and stops stay in colorStops order and must stay parallel.
        val colors = colorStops.map { u1_2.j(it.second.x()) }
        val stops = colorStops.map { it.first }
        return i3_2.a(
            start,
            end,
            colors,
            stops,
            tileMode
        )
    }
}
