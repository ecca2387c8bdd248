/*
 * A Compose brush that draws a linear gradient at a given angle, which can also be read as a CSS
 * angle. The constructor normalizes the angle once. createShader then places the start and end
 * points symmetrically about the center, at half the diagonal projected onto the angle's
 * direction, and hands the colors and stop positions to LinearGradientShader.
 */
package ui.gradient

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.Color
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class CssLinearGradient(
    private val colorStops: List<Pair<Float, Color>>,
    private val tileMode: TileMode = TileMode.Clamp,
    angle: Float = 0f,
    useAsCssAngle: Boolean = false
) : ShaderBrush() {

    private val angleDegrees: Float
    private val angleRadians: Float

    init {
        // normalize into [0, 360)
        if (useAsCssAngle) {
            // A CSS angle of 180 becomes ((90 - 180) % 360 + 360) % 360 = 270; a plain -30 becomes
            // 330.
            angleDegrees = ((90 - angle) % 360 + 360) % 360
        } else {
            angleDegrees = (angle % 360 + 360) % 360
        }
        angleRadians = Math.toRadians(angleDegrees.toDouble()).toFloat()
    }

    override fun createShader(size: Size): Shader {
        // diagonal of the area
        val a = size.width
        val b = size.height
        val c = sqrt(a.pow(2) + b.pow(2))
        // This is the angle between the width and the diagonal; an empty size gives 0 instead of
        // dividing by zero.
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
        val start = size.center + Offset(x1, y0)
        val end = size.center + Offset(x0, y1)
        val colors = colorStops.map { it.second }
        val stops = colorStops.map { it.first }
        return LinearGradientShader(
            start,
            end,
            colors,
            stops,
            tileMode
        )
    }
}
