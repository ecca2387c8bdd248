/*
 * Draws a tappable video card: a fixed-width portrait surface with the cover image cropped to fill
 * it and the video length laid over the top-right corner on a dark-to-clear band. The length comes
 * from a private Int extension that turns seconds into a clock string, or an empty one when there
 * is no length.
 */
package app.onlive.followers

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import jp.obtarel.showroom.data.source.remote.net.value.VideoThumbnailItem
import org.apache.commons.lang3.time.DurationFormatUtils
import theme.AppThemeOld

/**
 * Used by both the card and the top band, so the band spans the card's full width.
 */
private val thumbnailWidth = 112.dp

/**
 * Opt-in is needed for the clickable Surface overload of the older material library.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VideoThumbnail(
    modifier: Modifier = Modifier,
    video: VideoThumbnailItem,
    onClick: () -> Unit,
) {
    // The caller's modifier is chained after the fixed width and ratio, so it adds to them; at
    // 112dp wide and 203:272 the card is about 150dp tall.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(5.dp),
        elevation = 1.dp,
        color = AppThemeOld.colors.surface,
        modifier = Modifier
            .width(thumbnailWidth)
            .aspectRatio(203f / 272f)
            .then(modifier),
    ) {
        // Children stack in order, so the band is drawn over the image.
        Box {
            // matchParentSize fills the Box without driving its size; Crop cuts off whatever
            // overflows.
            Image(
                painter = rememberAsyncImagePainter(video.imageUrl),
                contentDescription = video.name,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
            // Darkened band along the top edge so the duration stays readable
            Box(
                modifier = Modifier
                    .width(thumbnailWidth)
                    .defaultMinSize(minHeight = 24.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(Color.Black.copy(alpha = 0.5f), Color.Black.copy(alpha = 0f))
                        )
                    )
                    .align(Alignment.TopStart)
            ) {
                // An empty string still leaves the band visible, only without text.
                Text(
                    text = video.videoTimeSec.formatDuration(),
                    style = AppThemeOld.typography.caption,
                    color = AppThemeOld.colors.onImage,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 2.dp, end = 2.dp)
                )
            }

        }
    }
}

private fun Int.formatDuration(): String {
    // Zero or negative lengths give an empty string.
    if (this <= 0) return ""
    val hours = this / 3600
    // Seconds become milliseconds as a Long; 125 gives "02:05" and 3725 gives "01:02:05".
    return DurationFormatUtils.formatDuration(
        this * 1000L,
        if (hours > 0) "HH:mm:ss"
        else "mm:ss"
    )
}
