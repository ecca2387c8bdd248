/*
 * Draws one square tile for a today-pickup room and marks it with an enter prompt while that
 * room's preview is playing. The tile stacks, from bottom to top: the room image, a darkening
 * gradient, the start-time badge and room name, and finally the enter overlay. Which image layout
 * is used depends on whether a square image exists. Playback state comes from
 * rememberPreviewPlaybackState, and only a PlaybackStarted state whose roomId matches the item
 * turns the overlay on. formatStartedAt builds the badge text from the item's start time, and
 * previews use fixed values in place of the controller and the formatted date.
 */
package app.onlive.followers

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.image.BackdropBlurTransformation
import app.theme.SRTheme
import app.util3.DateTimeUtils
import app.repository.PlaybackState
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import dagger.hilt.android.EntryPointAccessors
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.TodayPickupRoom

/**
 * Used for both the column and the surface; with aspectRatio(1f) the tile is 82dp by 82dp.
 */
val itemWidth = 82.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TodayPickupItem(
    item: TodayPickupRoom,
    onClick: () -> Unit
) {
    val playbackState by rememberPreviewPlaybackState()
    // The safe cast gives null for any state other than PlaybackStarted, including the null state
    // used in previews, so no tile shows the overlay then.
    val playingId = (playbackState as? PlaybackState.PlaybackStarted)?.roomId
    Column(modifier = Modifier.width(itemWidth)) {
        Surface(
            onClick = onClick,
            modifier = Modifier.width(itemWidth).aspectRatio(1f),
            shape = RoundedCornerShape(9.dp),
            color = SRTheme.colors.background.surface,
            elevation = 1.dp
        ) {
            Box(modifier = Modifier.fillMaxSize()) {

                // The square image is preferred. For example, if imageSquare is "" and image is
                // "x", then imageUrl is "x" and isPromotion is false.
                var imageUrl = item.imageSquare.ifEmpty { item.image }
                // True exactly when a square image exists. In that case the image fills the tile
                // with no blurred backdrop.
                val isPromotion = item.imageSquare.isNotEmpty()
                // Without a square image the regular one is shown blurred as the backdrop
                if (!isPromotion && imageUrl.isNotEmpty()) {
                    val context = LocalContext.current
                    Image(
                        painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(context)
                            .data(imageUrl)
                            .transformations(BackdropBlurTransformation(10f))
                            .build()
                        ),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
                // When both image fields are empty, nothing is drawn here and the tile shows only
                // the surface color, the gradient and the texts.
                if (imageUrl.isNotEmpty()) {
                    if (isPromotion) {
                        Image(
                            painter = rememberAsyncImagePainter(imageUrl),
                            contentDescription = item.mainName,
                            modifier = Modifier
                                .fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // The frame's height is 55% of the tile, about 45dp on an 82dp tile, and
                        // its width is 16/9 of that, about 80dp. The 5dp horizontal padding then
                        // narrows the image inside by 10dp. The frame is centered over the blurred
                        // backdrop.
                        Box(modifier = Modifier
                            .fillMaxHeight(0.55f)
                            .aspectRatio(16f /  9f)
                            .padding(horizontal = 5.dp)
                            .align(Alignment.Center)
                        ) {
                            Image(
                                painter = rememberAsyncImagePainter(imageUrl),
                                contentDescription = item.mainName,
                                modifier = Modifier
                                    .fillMaxWidth(),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }

                // Darkens the lower part so the texts stay readable
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f))
                        )
                    )
                )

                // Box draws its children in order, so this column sits above the image and the
                // gradient. The enter overlay below is drawn later and covers it.
                Column (modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 5.dp, end = 5.dp, bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // A startedAt of 0 means no start time, and no badge is shown.
                    if (item.startedAt != 0L) {
                        // The inspection-mode branch avoids DateTimeUtils in previews and shows a
                        // fixed sample instead.
                        val dateTime = if (LocalInspectionMode.current) {
                            "11/20 21:00~"
                        } else {
                            // Any exception while formatting gives an empty string, which hides
                            // the badge at the check below instead of failing the composition.
                            try {
                                // startedAt is in seconds and formatStartedAt expects
                                // milliseconds. For example, 1,700,000,000 becomes
                                // 1,700,000,000,000.
                                formatStartedAt(item.startedAt * 1000)
                            } catch (e: Exception) {
                                ""
                            }
                        }

                        if (dateTime.isNotEmpty()) {
                            val context = LocalContext.current
                            Box(modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(
                                    if (item.isOnlive) {
                                        Color(
                                            ContextCompat.getColor(context, R.color.home_onlive_item_text_started_time_background)
                                        )
                                    } else {
                                        Color.Black.copy(alpha = 0.3f)
                                    }
                                )
                                .padding(horizontal = 4.dp, vertical = 2.dp)

                            ) {
                                Text(
                                    text = dateTime,
                                    style = SRTheme.typography.caption,
                                    fontSize = 8.sp,
                                    color = SRTheme.colors.text.onSurface
                                )
                            }
                        }
                    }
                    // The name is limited to one line and ends with an ellipsis when it is wider
                    // than the tile.
                    if (item.mainName.isNotEmpty()) {
                        Text(
                            text = item.mainName,
                            style = SRTheme.typography.body,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            color = SRTheme.colors.text.onSurface,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }

                // This block is drawn last in the Box, so the dimming layer and the prompt cover
                // the images and texts of the playing room.
                if (playingId == item.roomId) {
                    Box(modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color(0xBC000000))
                    )
                    Column (modifier = Modifier
                        .align(Alignment.Center),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally)
                    {
                        Image(
                            painter = painterResource(R.drawable.enter_btn),
                            contentDescription = null,
                        )
                        // This adds a 5dp gap between the enter icon and its label.
                        Spacer(modifier = Modifier.height(5.dp))
                        Text(
                            text = stringResource(R.string.L_ENTER_ROOM),
                            style = SRTheme.typography.body,
                            fontSize = 13.sp,
                            color = SRTheme.colors.text.onSurface
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns the formatted date, a space, the formatted time and a trailing "~". Any exception from
 * DateTimeUtils propagates to the caller, which catches it.
 */
private fun formatStartedAt(unixTimeMillisec: Long): String {
    return DateTimeUtils.formatDate(unixTimeMillisec, 1, true) + " " +
            DateTimeUtils.formatTime(unixTimeMillisec) + "~"
}

/**
 * In inspection mode this returns a remembered state that always holds null, so no Hilt entry
 * point is looked up in previews. Otherwise it fetches the playback controller from the
 * application's StyleProvider entry point and exposes its playbackState.
 */
@Composable
private fun rememberPreviewPlaybackState(): State<PlaybackState?> {
    // Previews have no playback controller
    if (LocalInspectionMode.current) {
        return remember { mutableStateOf(null) }
    }
    val context = LocalContext.current.applicationContext
    // Keying on the application context runs the entry-point lookup once. It runs again only if
    // that context changes.
    val playbackController = remember(context) {
        EntryPointAccessors.fromApplication(
            context,
            StyleProvider::class.java
        ).playbackController
    }
    // collectAsStateWithLifecycle without an initial value needs a StateFlow, so the current state
    // is available on the first frame. Collection pauses while the lifecycle is below STARTED.
    return playbackController.playbackState.collectAsStateWithLifecycle()
}
