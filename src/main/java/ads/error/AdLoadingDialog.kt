/*
 * Draws a 200 by 200 dp rounded card with a looping Lottie spinner above the L_LOADING_MOVIE_AD
 * text. The composition loads from a raw resource. Its progress state drives the animation, so the
 * spinner appears once loading is done.
 */
package ads.error

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import jp.obtarel.showroom.R

@Composable
fun AdLoadingDialog() {
    // The composition loads asynchronously and stays null until the raw resource is parsed. Until
    // then, LottieAnimation draws nothing.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.loading_circle)
    )

    // IterateForever keeps running progress from 0 to 1 again and again, so the spinner never
    // stops while the card is shown.
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )

    // The color is read from the theme on each composition, so the card follows the current
    // surface color.
    val containerColor = SRTheme.colors.surface.value
    Surface(
        modifier = Modifier.size(200.dp, 200.dp),
        shape = RoundedCornerShape(20.dp),
        color = containerColor,
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives the box all the height the text leaves. For example, 200dp minus 2
            // times 16dp of padding leaves 168dp, less the text height, and the 100dp animation is
            // centered in that space.
            Box(
                Modifier.weight(1f)
            ) {
                // Progress is passed as a lambda, so the frame is read at draw time and this card
                // is not recomposed on every frame.
                LottieAnimation(
                    composition = composition,
                    progress = { progress },
                    modifier = Modifier
                        .size(100.dp)
                        .align(Alignment.Center)
                )
            }

            Text(
                text = stringResource(id = R.string.L_LOADING_MOVIE_AD),
                style = SRTheme.typography.body,
                textAlign = TextAlign.Center
            )
        }
    }
}
