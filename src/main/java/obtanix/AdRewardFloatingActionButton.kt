/*
 * Shows a floating action button with a looping animated present box and a bold caption label laid
 * over the lower part of it, with the label outlined by a stroke. The outer Box stacks the button
 * and the label, pushing the button up by a bottom margin while the label is aligned to the bottom
 * centre. The label saves its text layout in state, and its drawBehind block strokes the glyph
 * outlines from that layout before the filled text is painted over them.
 */
package obtanix

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import jp.obtarel.showroom.R
import app.theme.SRTheme

@Composable
fun AdRewardFloatingActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = SRTheme.colors.isLight,
) {
    Box(
        modifier = modifier.padding(4.dp),
    ) {
        // Japanese text gets a 14dp margin and an 11sp label, while other text gets 10dp and 10sp,
        // so the space under the button grows with the label's font size.
        val bottomMargin = if (SRTheme.isJapanese()) 14.dp else 10.dp
        AdRewardButton(
            onClick = onClick,
            modifier = Modifier.padding(bottom = bottomMargin),
        )
        ButtonLabel(
            enabled = enabled,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

@Composable
private fun AdRewardButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same 56dp value sizes both the FAB and the bordered Box inside it.
    val size = 56.dp
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.hopping_present_box),
    )
    // With IterateForever the progress keeps cycling from 0 to 1 for as long as this composable
    // stays in the composition.
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )

    FloatingActionButton(
        onClick = onClick,
        modifier = modifier.size(size),
    ) {
        // The 2dp padding inside 56dp leaves a 52dp circle for the 1.5dp border. The 44dp
        // animation centred in it therefore keeps about 4dp of clearance on each side.
        Box(
            modifier = Modifier
                .size(size)
                .padding(2.dp)
                .border(1.5.dp, SRTheme.colors.border.primary, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier.size(44.dp),
            )
        }
    }
}

@Composable
private fun ButtonLabel(
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // This holds the latest layout from onTextLayout so the drawBehind lambda can stroke the same
    // glyph positions that Text lays out.
    var textLayout by remember { mutableStateOf<TextLayoutResult?>(null) }

    val text = stringResource(R.string.L_GET_REWARD_BY_AD)
    val ts = SRTheme.typography.caption.copy(
        fontSize = if (SRTheme.isJapanese()) 11.sp else 10.sp,
    )

    Text(
        text = text,
        modifier = modifier.drawBehind { drawBorder(textLayout, enabled, this) },
        color = SRTheme.colors.text.primary,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        onTextLayout = { textLayout = it },
        style = ts,
    )
}

/** Strokes the outline of the laid-out text glyphs behind the label. */
private fun drawBorder(
    textLayout: TextLayoutResult?,
    enabled: Boolean,
    drawScope: DrawScope,
) {
    // If no layout has been saved yet, nothing is stroked and only the filled text shows.
    val result = textLayout ?: return
    // The enabled flag only picks the outline colour, black when true and white when false, and
    // has no effect on clicks.
    val color = if (enabled) {
        Color.Black
    } else {
        Color.White
    }
    // The stroke is centred on the glyph edges, so the filled text drawn on top hides the inner
    // half. At 3dp, about 1.5dp of outline shows around each letter.
    val stroke = Stroke(
        width = drawScope.run { 3.dp.toPx() },
        miter = drawScope.run { 10.dp.toPx() },
        join = StrokeJoin.Round,
    )
    drawScope.drawText(result, color = color, drawStyle = stroke)
}
