/*
 * Renders a video preview inside a swiper whose visibility follows the live isInPreview flag, with
 * the player surface nested in the preview content. Content, player and profile clicks all read a
 * cached state, so they keep the last in-preview values after the flag turns false.
 */
package app.onlive.preview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.onlive.list.VideoPreviewUiState

@Composable
internal fun VideoPreviewScreen(
    uiState: VideoPreviewUiState,
    onRoomTap: () -> Unit,
    onProfileClick: (Int) -> Unit,
    onVolumeClick: () -> Unit,
    onCloseClick: () -> Unit,
    onSwipeOut: () -> Unit,
    onHidden: () -> Unit,
    onPlaybackFailed: () -> Unit,
) {
    // Holds the last state shown in preview so the content stays while the preview is hiding.
    var previewUiState by remember { mutableStateOf(uiState) }
    // The cache is overwritten only while in preview, so once isInPreview is false it keeps the
    // final in-preview roomId, videoUrl and volume.
    if (uiState.isInPreview) {
        previewUiState = uiState
    }
    // Visibility comes from the live state, not the cache, so the swiper reacts as soon as preview
    // ends.
    VideoPreviewSwiper(
        visible = uiState.isInPreview,
        onSwipeOut = onSwipeOut,
        onHidden = onHidden,
    ) {
        VideoPreviewContent(
            uiState = previewUiState,
            onRoomTap = onRoomTap,
            onProfileClick = {
                onProfileClick(
                    previewUiState.roomId,
                )
            },
            onVolumeClick = onVolumeClick,
            onCloseClick = onCloseClick,
        ) {
            // The URL and volume come from the cache, so the player keeps the last previewed video
            // rather than the outgoing state's values.
            PreviewPlayerSurface(
                currentPlayableUrl = previewUiState.videoUrl,
                isVolumeOn = previewUiState.isVolumeOn,
                onPlaybackFailed = onPlaybackFailed,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
