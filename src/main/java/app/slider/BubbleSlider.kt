/*
 * Places a rounded value label above a Material 3 slider. The label is shifted sideways by the
 * value's position within valueRange, measured against the width that BoxWithConstraints reports.
 */
package app.slider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.color35
import kotlin.math.roundToInt

/** A slider with its current value, rounded, in a bubble above the thumb. */
@Composable
fun BubbleSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    onValueChangeFinished: (() -> Unit)? = null,
) = BoxWithConstraints(modifier) {
    // Example: valueRange 0..10 and value 2.5 give 0.25. coerceIn holds a value outside the range
    // at 0 or 1.
    val fraction = ((value - valueRange.start) / (valueRange.endInclusive - valueRange.start)).coerceIn(0f, 1f)
    // Example: a maxWidth of 332.dp and a fraction of 0.25 give an x offset of 75.dp. offset moves
    // only where the label is drawn, not the Column's layout.
    val bubbleX = (maxWidth - 32.dp) * fraction
    Column {
        // roundToInt turns 2.5 into 3, so the label can differ from the raw float that the slider
        // holds.
        Text(
            text = value.roundToInt().toString(),
            color = Color.White,
            fontSize = 12.sp,
            modifier = Modifier
                .offset(x = bubbleX)
                .background(color35, RoundedCornerShape(8.dp))
                .padding(horizontal = 6.dp, vertical = 2.dp),
        )
        Slider(
            value = value,
            onValueChange = onValueChange,
            valueRange = valueRange,
            onValueChangeFinished = onValueChangeFinished,
            colors = SliderDefaults.colors(thumbColor = color35, activeTrackColor = color35),
        )
    }
}
