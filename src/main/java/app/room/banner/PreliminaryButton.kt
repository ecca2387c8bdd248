/*
 * Draws a tappable button in the NotchShape outline, with a looping Lottie animation from a raw
 * resource inside. A copy of the shape in the shadow color sits 4dp lower behind a filled,
 * bordered copy, so a strip of shadow shows below it. Taps on the outer box call
 * onPreliminaryButtonClick.
 */
package app.room.banner

import androidx.annotation.RawRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import jp.obtarel.showroom.R
import compose.components.clickableSingle as clickableNoRipple
import theme.AppTheme

@Composable
fun PreliminaryButton(
    @RawRes resId: Int = R.raw.ranking,
    width: Dp = 40.dp,
    notchVisible: Boolean = false,
    isHidden: Boolean = false,
    onPreliminaryButtonClick: () -> Unit,
) {
    // The composition loads from the raw resource and may be null until ready; the same value
    // feeds both the progress state and LottieAnimation.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(resId)
    )

    // With Int.MAX_VALUE iterations the animation keeps repeating for as long as the button is
    // shown.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = Int.MAX_VALUE
    )

    // The 14dp lift applies only when notchVisible is true and isHidden is false. Later children
    // draw on top, so the shadow box stays behind the button.
    Box(
        modifier = Modifier
            .padding(bottom = if (!isHidden && notchVisible) 14.dp else 0.dp)
            .clickableNoRipple(
                // todo: れんだりんぐとかあればそっち
                onClick = onPreliminaryButtonClick
            ) {},
    ) {
        // Same shape shifted down behind the button
        Box(
            modifier = Modifier
                .padding(top = 4.dp)
                .size(width)
                .clip(NotchShape())
                .background(color = AppTheme.colors.frame.shadow)
        )

        // The border takes NotchShape again because clip does not shape a border, so both the fill
        // and the 1dp stroke follow the curve.
        Box(
            modifier = Modifier
                .size(width)
                .clip(NotchShape())
                .background(color = AppTheme.colors.surface.fill)
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.frame.stroke,
                    shape = NotchShape()
                ),
            contentAlignment = Alignment.Center
        ) {
            // In left-to-right layouts, the 3dp start padding keeps the animation off the curved
            // side, and no end padding lets it reach the flat edge.
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier
                    .size(width)
                    .padding(start = 3.dp, top = 3.dp, bottom = 3.dp)
            )
        }
    }
}
