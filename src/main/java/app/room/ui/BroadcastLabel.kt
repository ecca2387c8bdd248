/*
 * Draws an optional banner image in the top-end corner of a full-size box, picking the drawable
 * from a numeric live type and scaling its height and margins by one ratio. When getBannerDrawable
 * returns null, the box is laid out empty.
 */
package app.room.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import jp.obtarel.showroom.R

@Composable
fun BroadcastLabel(
    liveType: Int,
    sizeRatio: Float,
    modifier: Modifier = Modifier,
) {
    // All three sizes are multiplied by the same sizeRatio, so a ratio of 0.5 halves height and
    // both margins together and keeps the banner's proportions.
    val height = dimensionResource(R.dimen.beginner_logo_height) * sizeRatio
    val marginTop = dimensionResource(R.dimen.beginner_logo_margin_top) * sizeRatio
    val marginEnd = dimensionResource(R.dimen.beginner_logo_margin_start) * sizeRatio

    val asset = getBannerDrawable(liveType)
    Box(
        modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        if (asset != null) {
            Image(
                painter = painterResource(asset),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = marginTop, end = marginEnd)
                    .height(height)
            )
        }
    }
}

/**
 * Maps liveType 4 and 5 to their banner drawables; any other value gives null, which the caller
 * treats as no banner.
 */
private fun getBannerDrawable(liveType: Int): Int? {
    return when (liveType) {
        4 -> R.drawable.discovery_live_banner
        5 -> R.drawable.beginner_live_banner
        else -> null
    }
}
