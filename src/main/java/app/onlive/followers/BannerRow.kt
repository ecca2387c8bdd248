/*
 * Draws a horizontally scrolling strip of banner images and hands the caller only list positions,
 * so the caller maps each index back to its own list.
 */
package app.onlive.followers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import jp.obtarel.showroom.data.source.remote.net.value.BannerDetail

/**
 * The home banners in a row. Each banner reports its position once when it is first composed, and
 * again when tapped.
 */
@Composable
fun BannerRow(
    modifier: Modifier = Modifier,
    bannerList: List<BannerDetail>,
    bannerImpressListener: (Int) -> Unit,
    bannerClickListener: (Int) -> Unit,
) {
    LazyRow(
        modifier = modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // LazyRow disposes items scrolled out of view, so the impression effect runs again when a
        // banner scrolls back in, and also when a different banner lands at the same position.
        itemsIndexed(bannerList) { position, banner ->
            LaunchedEffect(banner) { bannerImpressListener(position) }
            // Only the height is fixed, and the width follows the loaded image.
            AsyncImage(
                model = banner.imageUrl,
                contentDescription = banner.description,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .height(100.dp)
                    .clickable { bannerClickListener(position) },
            )
        }
    }
}
