/*
 * Draws a half-transparent black layer over the space it is given and centres a bold white
 * out-of-hours message on it. A click handler that does nothing, with no ripple, keeps taps from
 * reaching the content beneath.
 */
package collaboration.menu.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R

@Composable
fun OutOfLiveHoursOverlay(modifier: Modifier = Modifier) {
    // fillMaxSize is chained after the caller's modifier, so it fills whatever bounds that
    // modifier leaves. An alpha of 0.5 dims the content below without hiding it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            // Consumes touches so the content underneath cannot be used.
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {},
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Box centres the text vertically, and fillMaxWidth with TextAlign.Center keeps each
        // wrapped line centred horizontally.
        Text(
            text = stringResource(R.string.L_OUT_OF_HOURS),
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}
