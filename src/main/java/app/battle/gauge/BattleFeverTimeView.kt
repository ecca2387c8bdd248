/*
 * Renders a scaled fever-time banner: a blurred, tinted gradient pill holding a countdown
 * sentence, with a looping Lottie icon over its left end. BattleFeverTimeView lays out the pieces
 * and passes the mm:ss string from useTimer into HighlightText, which builds the sentence from
 * string resources for highlightAll. useTimer keeps the remaining seconds in state, and a
 * coroutine refreshes them until the end time passes.
 */
package app.battle.gauge

import android.annotation.SuppressLint
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.asComposeRenderEffect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import compose.components.highlightAll
import app.theme.getColor42
import app.util3.DateTimeUtils
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import jp.obtarel.showroom.R
import kotlinx.coroutines.delay
import kotlin.math.ceil
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun BattleFeverTimeView(
    size: Float,
    minutes: Double,
    timeMillis: Long
) {
    // Scaling from the top-left origin keeps that corner fixed at the offset, so the banner grows
    // right and down as size rises.
    Box(
        modifier = Modifier
            .offset(24.dp, 24.dp * size)
            .graphicsLayer(
                scaleX = size,
                scaleY = size,
                transformOrigin = TransformOrigin(0f, 0f),
            )
    ) {
        Box(
            modifier = Modifier
                .height(24.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopCenter
        ) {
            // The layer comes before both backgrounds, so the blur covers the gradient and the
            // dark tint drawn over it. The two end stops have no alpha byte, so the Int Color
            // constructor makes them fully transparent.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .graphicsLayer { applyBlurEffect() }
                    .background(
                        Brush.linearGradient(
                            0f to Color(0xF16A3E),
                            0.25f to Color(0x80F16A3E),
                            0.7163f to Color(0x8056B3FF),
                            0.9904f to Color(0x56B3FF),
                        )
                    )
                    .background(Color(0x1A000000))
            )
            // The icon below is pulled 24dp left and is 56dp wide, so it reaches 32dp into the
            // pill, which this start padding clears.
            HighlightText(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 32.dp, end = 12.dp),
                minutes = minutes,
                remainTime = useTimer(timeMillis)
            )
        }
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.battle_fever_icon))
        LottieAnimation(
            composition,
            modifier = Modifier
                .offset((-24).dp, (-16).dp)
                .size(56.dp)
                .zIndex(1f),
            iterations = LottieConstants.IterateForever,
        )
    }
}

/**
 * On API 31 and newer this applies a 2px blur with clamped edges; older versions get null, so the
 * gradient draws unblurred.
 */
private fun GraphicsLayerScope.applyBlurEffect() {
    renderEffect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        RenderEffect.createBlurEffect(2f, 2f, Shader.TileMode.CLAMP).asComposeRenderEffect()
    } else {
        null
    }
}


@SuppressLint("DefaultLocale")
@Composable
fun HighlightText(
    modifier: Modifier,
    minutes: Double,
    remainTime: String
) {
    val fullText = stringResource(
        id = R.string.L_FEVER_TIME_DESC,
        minutes,
        remainTime
    )
    // The phrase to highlight is formatted from its own resource with the same minutes value.
    val highlightList =
        mutableListOf(stringResource(id = R.string.L_FEVER_TIME_HIGHLIGHT_DESC, minutes))

    val style = SpanStyle(
        color = getColor42(),
        fontWeight = FontWeight.Bold
    )
    Text(
        text = highlightAll(fullText, highlightList, spanStyle = style),
        modifier = modifier,
        color = Color.White,
    )
}

@Composable
private fun useTimer(timeMillis: Long): String {
    // Starts at 0, so the first frame shows 00:00 until the effect runs.
    var remainTime by remember { mutableLongStateOf(0L) }

    // A new timeMillis cancels the running loop and starts another; the loop stops itself once the
    // count reaches 0.
    LaunchedEffect(timeMillis) {
        while (true) {
            // timeMillis is the fever's end in epoch seconds (FeverPeriod.feverEndAt).
            val remaining = ((timeMillis * 1000) - (DateTimeUtils.currentTimeSeconds() * 1000))
            // Both times are whole seconds, so the ceil is exact: an end of 1000 and a now of 875
            // give 125000 ms, then 125 s; a past end clamps to 0.
            val newTime = if (remaining > 0) ceil(remaining / 1000.0).toLong() else 0L
            remainTime = newTime
            if (newTime == 0L) break
            delay(500.milliseconds)
        }
    }

    val formattedTime = remember(remainTime) {
        derivedStateOf {
            // 125 s gives "02:05"; padStart sets only a minimum width, so 6000 s shows "100:00".
            val minutes = remainTime / 60
            val seconds = remainTime % 60
            "$minutes".padStart(2, '0') + ":" + "$seconds".padStart(2, '0')
        }
    }
    return formattedTime.value
}
