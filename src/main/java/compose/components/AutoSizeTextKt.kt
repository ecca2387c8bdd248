/*
 * Shows a single string in a constrained box, sizing its font from a calculator built with the
 * box's maximum width, the current density and font resolver, and the merged style. AutoSizeText
 * resolves its style first, then asks the calculator for a height and a font size, and finally
 * lays the text out in a full-width column at that font size. The height, the font size and the
 * rendered Text all use the same merged style.
 */
package compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.max

@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    textAlign: TextAlign? = null,
    color: Color = Color.Unspecified,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    style: TextStyle = LocalTextStyle.current
) {
    BoxWithConstraints(
        modifier = modifier
    ) {
        // Each explicit argument wins over the matching field of style, and null falls back to it.
        // For example, fontWeight = Bold with a style weight of Normal yields Bold.
        val fStyle = fontStyle ?: style.fontStyle
        val fWeight = fontWeight ?: style.fontWeight
        val fFamily = fontFamily ?: style.fontFamily
        val fAlign = textAlign ?: style.textAlign

        val updatedStyle = style.copy(
            fontWeight = fWeight,
            fontStyle = fStyle,
            fontFamily = fFamily,
            textAlign = fAlign
        )

        // The calculator gets the merged style, so explicit overrides also change the measured
        // height and font size.
        val textCalc = createTextHeightCalculator(updatedStyle, text)
        val itemHeight = textCalc.measureHeight()

        val maxFont = textCalc.findFontSize()

        // The height is the larger of the measured height and the box's incoming minimum height,
        // so the column never drops below the parent's minimum constraint.
        Column(
            // at least as tall as the measured text
            modifier = Modifier
                .height(max(itemHeight.value, minHeight.value).dp)
                .fillMaxWidth(),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = text,
                color = color,
                style = updatedStyle.merge(
                    TextStyle(fontSize = maxFont)
                )
            )
        }
    }
}

@Composable
private fun BoxWithConstraintsScope.createTextHeightCalculator(
    style: TextStyle,
    text: String
): TextHeightCalculator {
    val density = LocalDensity.current
    val fontFamilyResolver = LocalFontFamilyResolver.current
    // The width limit comes from the box constraints in dp and is converted to pixels with the
    // current density.
    val constraints = with(density) { maxWidth.toPx() }

    return TextHeightCalculator(density, fontFamilyResolver, constraints, style, text)
}
