/*
 * Renders a full-width banner image whose height follows the width available to it, so the banner
 * keeps one ratio at any screen width.
 */
package mission.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * This component displays a banner whose height is derived from its max width at a fixed 57:11 ratio.
 */
@Composable
fun MissionBannerImage(model: Any?, modifier: Modifier = Modifier) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth().then(modifier)) {
        val widthDp = maxWidth
        // The width is the remember key, so the height is recomputed whenever the constraints
        // change; for example, 342.dp wide gives 342 × 0.19298245 = 66.dp tall.
        var height by remember(widthDp) {
            mutableStateOf((widthDp.value * 0.19298245f).dp)
        }
        // Fit scales the image to lie wholly within the sized box, so a source with a different
        // ratio is letterboxed rather than cropped.
        AsyncImage(
            model = model,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            contentScale = ContentScale.Fit
        )
    }
}
