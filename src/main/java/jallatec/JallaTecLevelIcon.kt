/*
 * Shows a square level badge loaded asynchronously from a URL that ImageUrlBuilder builds from a
 * base URL, level and type. A bundled fallback drawable appears while the image loads, and the
 * size defaults to 42dp.
 */
package jallatec

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.util3.ImageUrlBuilder
import coil.compose.AsyncImage
import jp.obtarel.showroom.R

@Composable
@SuppressLint("ComposableNaming")
fun levelIcon(baseUrl: String, level: Int, type: Int, size: Dp = 42.dp) {
    val url = ImageUrlBuilder.buildLevelImageUrl(baseUrl, level, type)
    // A null contentDescription marks the badge as decorative for accessibility services.
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = Modifier.size(size),
        placeholder = painterResource(id = R.drawable.ic_active_fan_level_fallback)
    )
}
