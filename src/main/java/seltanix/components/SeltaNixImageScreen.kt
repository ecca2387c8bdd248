/*
 * Shows a full-screen overlay for a single image that fades in and out as `visible` changes,
 * loading `imageUrl` with Coil's AsyncImage and placing a close button in the top-end corner. The
 * caller owns the visibility state and this composable never changes it, so `onCloseClick` has to
 * set `visible` to false to hide the overlay.
 */
package seltanix.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Color04
import app.theme.SRThemeOld
import coil.compose.AsyncImage
import compose.components.rippleButton
import androidx.compose.ui.graphics.FilterQuality
import jp.obtarel.showroom.R

@Composable
fun SeltaNixImageScreen(
    modifier: Modifier = Modifier,
    imageUrl: String = "",
    visible: Boolean = false,
    onCloseClick: () -> Unit
) {
    // Enter and exit use the same 300 ms FastOutSlowInEasing tween, so showing and hiding take
    // equal time.
    val enter = fadeIn(animationSpec = tween(300, easing = FastOutSlowInEasing))
    val exit = fadeOut(animationSpec = tween(300, easing = FastOutSlowInEasing))
    AnimatedVisibility(
        visible = visible,
        enter = enter, exit = exit
    ) {
        // Because the caller's `modifier` is chained after `background`, caller padding only
        // insets the image and button, while the Color04 backdrop still covers the whole area.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color04)
                .clickable(
                    enabled = false,
                    onClick = {})
                .then(modifier)
        ) {
            // The image is declared first so the close button, declared after it in the same Box,
            // is drawn on top of it.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center),
                filterQuality = FilterQuality.High
            )
            // The close icon is tinted with the theme's surface colour and given 5.dp of outer
            // padding, keeping it off the screen's top-end edge.
            rippleButton(
                iconId = R.drawable.ic_close_white,
                modifier = Modifier
                    .padding(5.dp)
                    .align(Alignment.TopEnd),
                iconPadding = 8.dp,
                iconColor = SRThemeOld.colors.surface,
                clickCallback = onCloseClick
            )
        }
    }
}
