/*
 * Draws a two-sided battle gauge in Compose. BattleGaugeContainer reserves a 120dp band and lays a
 * dark gradient strip under the caller's content, both starting 38dp from the top.
 * BattleGaugeContent splits its width between two gradient bars by the first side's share of the
 * total points, animating that share. A custom Layout pins a bubble and a face or fever icon to
 * the boundary between the bars, and PointText labels each end. For the fever case,
 * loadAnimatedIcon wraps an APNG animation in an ImageView.
 */
package app.battle.gauge

import android.content.Context
import android.widget.ImageView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.view.BattleFeverState
import app.battle.BattleFaceState
import app.battle.BattleType
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

@Composable
fun BattleGaugeContainer(
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // The 24dp strip starts at the same 38dp offset as the content and fades from transparent
        // to opaque black and back. It is declared first, so the content Box is drawn over it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 38.dp)
                .height(24.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0f),
                            Color.Black.copy(alpha = 1f),
                            Color.Transparent
                        )
                    )
                )
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 38.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            content()
        }
    }
}

@Composable
fun BattleGaugeContent(
    modifier: Modifier = Modifier,
    myPoint: Long,
    enemyPoint: Long,
    icon: BattleFaceState,
    type: BattleType,
    fever: BattleFeverState,
    showFeverNumber: Boolean = true
) {
    // Despite its name, this is the sum of both sides' points and serves only as the divisor
    // below.
    val myIndex = myPoint + enemyPoint
    // The first side's share is clamped to 0.2..0.8 so neither bar drops below a fifth of the
    // width. For example, 300 against 100 gives 0.75 unchanged, 900 against 100 gives 0.9 clamped
    // to 0.8, and 0 against 0 falls back to 0.5. Changes animate over 500ms.
    val progress by animateFloatAsState(
        targetValue = (if (myIndex > 0) myPoint.toFloat() / myIndex else 0.5f).coerceIn(0.2f, 0.8f),
        animationSpec = tween(durationMillis = 500),
        label = "battleGaugeProgress"
    )

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(fraction = progress)
                .fillMaxHeight()
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(Color(0xFFFFA13C), Color(0xFFFF5A53))
                    )
                )
        )

        // Its width is the complement of the left bar and it is aligned to the end, so the two
        // bars together fill the width exactly.
        Box(
            modifier = Modifier
                .fillMaxWidth(fraction = 1.0f - progress)
                .fillMaxHeight()
                .align(Alignment.CenterEnd)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(Color(0xFF40E5D9), Color(0xFF0096FF))
                    )
                )
        )

        // The measure block reads children by index, so this content must emit exactly two root
        // children in this order: the bubble first, then the icon. Adding or reordering an element
        // here shifts which child each placeable refers to.
        Layout(
            content = {
                val bubbleComposition by rememberLottieComposition(
                    spec = LottieCompositionSpec.RawRes(jp.obtarel.showroom.R.raw.bubble)
                )
                val iconComposition by rememberLottieComposition(
                    spec = LottieCompositionSpec.RawRes(
                        when (icon) {
                            // Because this when supplies a value, it must cover every
                            // BattleFaceState. Each face state picks its own Lottie resource.
                            BattleFaceState.NORMAL -> R.raw.battle_icon_normal
                            BattleFaceState.ENTREATY -> R.raw.battle_icon_entreaty
                            BattleFaceState.WIN -> R.raw.battle_icon_win
                            BattleFaceState.CRY -> R.raw.battle_icon_cry
                        }
                    )
                )

                LottieAnimation(
                    composition = bubbleComposition,
                    modifier = Modifier
                        .size(32.dp)
                        .alpha(
                            when (icon) {
                                // For other face states the bubble is only made transparent, not
                                // removed, so it still occupies index 0 in the layout.
                                BattleFaceState.NORMAL -> 1f
                                BattleFaceState.ENTREATY -> 1f
                                else -> 0f
                            }
                        ),
                    iterations = LottieConstants.IterateForever
                )

                when (type) {
                    // NORMAL battles show the looping face animation at 64dp, nudged down by 4dp
                    // of padding.
                    BattleType.NORMAL -> LottieAnimation(
                        composition = iconComposition,
                        modifier = Modifier
                            .size(64.dp)
                            .padding(top = 4.dp),
                        iterations = LottieConstants.IterateForever
                    )
                    // FENDANO battles stack an optional animated fever layer under a 42dp static
                    // icon inside a 92dp box.
                    BattleType.FENDANO -> Box(
                        modifier = Modifier.size(92.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // This is null when the fever state has no number or the caller turns the
                        // number off; in that case only the static icon is drawn.
                        val feverNumber = fever.fever?.takeIf { showFeverNumber }
                        if (feverNumber != null) {
                            // AndroidView runs its factory only once per composition instance.
                            // Keying on the number makes a change create a new ImageView and
                            // drawable instead of keeping the first one.
                            key(feverNumber) {
                                AndroidView(
                                    factory = { context -> loadAnimatedIcon(feverNumber, context) },
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .scale(fever.scale)
                                )
                            }
                        }
                        Image(
                            painter = painterResource(fever.icon),
                            contentDescription = null,
                            modifier = Modifier
                                .size(42.dp)
                        )
                    }
                }
            }
        ) { measurables, constraints ->
            val bubblePlaceable = measurables[0].measure(Constraints())
            // Both children are measured with unbounded constraints, so they keep their own sizes
            // whatever the gauge height is.
            val iconPlaceable = measurables[1].measure(Constraints())
            // The boundary x is maxWidth * progress. With 1000px and progress 0.6 it is 600: the
            // bubble's right edge ends 32px left of it and the icon is centred on it. The 32 and 8
            // offsets are raw pixels, not dp.
            layout(constraints.maxWidth, constraints.maxHeight) {
                // The bubble sits left of the gauge boundary, the icon is centred on it
                bubblePlaceable.place(
                    x = (constraints.maxWidth * progress).toInt() - bubblePlaceable.width - 32,
                    y = (constraints.maxHeight - bubblePlaceable.height) / 2
                )
                // The icon is centred horizontally on the boundary and raised 8px above the
                // vertical centre.
                iconPlaceable.place(
                    x = (constraints.maxWidth * progress).toInt() - iconPlaceable.width / 2,
                    y = (constraints.maxHeight - iconPlaceable.height) / 2 - 8
                )
            }
        }

        // Each side's own score is shown at its end, 8dp in from the edge, on top of the bars.
        PointText(
            point = myPoint,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 8.dp)
        )
        PointText(
            point = enemyPoint,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 8.dp)
        )
    }
}

@Composable
private fun PointText(
    point: Long,
    modifier: Modifier = Modifier
) {
    // The score is followed by a smaller " BP" suffix. For example, 1200 renders as "1200 BP",
    // with the number at 14sp and the suffix at 10sp.
    Text(
        text = buildAnnotatedString {
            append(point.toString())
            withStyle(SpanStyle(fontSize = 10.sp)) {
                append(" BP")
            }
        },
        modifier = modifier,
        color = Color.White,
        fontSize = 14.sp
    )
}

/**
 * feverNumber is passed to ResourceStreamLoader as the resource to stream, so it must be a valid
 * resource id for that loader.
 */
private fun loadAnimatedIcon(
    feverNumber: Int,
    context: Context
): ImageView {
    return ImageView(context).apply {
        val drawable = ResourceStreamLoader(context, feverNumber)
        val animatedDrawable = APNGDrawable(drawable)
        animatedDrawable.setLoopLimit(0)
        setImageDrawable(animatedDrawable)
        // The animation starts as soon as the view is built. Because of the key in
        // BattleGaugeContent, this runs once for each distinct fever number.
        animatedDrawable.start()
    }
}
