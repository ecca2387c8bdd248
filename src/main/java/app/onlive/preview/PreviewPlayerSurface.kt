/*
 * Renders a compact preview row for a live room, made of a video area, the room name and caption,
 * and circular icon buttons. PreviewPlayerSurface owns a TextureView and a VideoPlayerController.
 * It loads or stops playback when the URL changes, applies the volume flag, and releases or
 * reloads the player on lifecycle pause and resume. A black mask with a spinner covers the video
 * until the controller reports it is ready. VideoPreviewContent lays out the row and passes the
 * caller's playerSurface slot to PreviewVideoArea, which stacks its overlays above that slot in
 * declaration order.
 */
package app.onlive.preview

import android.view.TextureView
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.onlive.list.VideoPlayerController
import app.onlive.list.VideoPreviewUiState
import app.theme.LiveFinishedTextColor
import app.theme.ProgressIndicatorColor
import app.theme.SRTheme
import app.theme.UnavailableTitleTextColor
import coil.compose.AsyncImage
import jp.obtarel.showroom.R

/**
 * Diameter of the spinner drawn inside the loading mask.
 */
private val LoadingIndicatorSize = 24.dp

/**
 * Plays currentPlayableUrl in a TextureView, and a null URL stops playback and makes the view
 * invisible. onPlaybackFailed runs whenever the controller reports an error.
 */
@Composable
internal fun PreviewPlayerSurface(
    currentPlayableUrl: String?,
    isVolumeOn: Boolean,
    onPlaybackFailed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Starts at 16:9 until the controller reports the stream's real ratio. The view fills the
    // available height and takes its width from this ratio, so at 90dp high a 16:9 ratio gives
    // 160dp wide.
    var aspectRatio by remember { mutableFloatStateOf(16f / 9f) }
    // Drives the loading mask. It is set back to false on every new URL and on pause, so the mask
    // returns until onReady fires again.
    var isPlayerReady by remember { mutableStateOf(false) }
    // The listener below is created only once inside remember. Reading the callback through this
    // state makes it call the latest onPlaybackFailed rather than the one from the first
    // composition.
    val onPlaybackFailedState = rememberUpdatedState(onPlaybackFailed)
    // Created once and shared by the controller and the AndroidView factory. Both must refer to
    // this same instance for frames to appear on screen.
    val textureView = remember { TextureView(context) }
    // Built once per composition. Its listener writes into Compose state, so ready and
    // aspect-ratio callbacks trigger recomposition.
    val playerController = remember {
        VideoPlayerController(
            context = context,
            textureView = textureView,
            listener =
                object : VideoPlayerController.VideoPlayerListener {
                    override fun onReady() {
                        isPlayerReady = true
                    }

                    override fun onAspectRatioChanged(ratio: Float) {
                        aspectRatio = ratio
                    }

                    override fun onError() {
                        onPlaybackFailedState.value()
                    }
                },
        )
    }

    // Restarts on every URL change. Readiness is cleared first so the mask shows while the new
    // stream loads.
    LaunchedEffect(currentPlayableUrl) {
        isPlayerReady = false
        if (currentPlayableUrl == null) {
            playerController.stopPlayback()
        } else {
            playerController.loadVideo(currentPlayableUrl)
        }
    }

    // Runs on first composition and again on every volume toggle, so the controller always matches
    // isVolumeOn.
    LaunchedEffect(isVolumeOn) {
        playerController.setSoundEnabled(isVolumeOn)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer below is registered once per lifecycleOwner. It reads the URL through this
    // state so a resume reloads the current URL, not the one seen when the observer was
    // registered.
    val currentPlayableUrlState = rememberUpdatedState(currentPlayableUrl)

    DisposableEffect(lifecycleOwner) {
        val observer =
            LifecycleEventObserver { _, event ->
                when (event) {
                    // Reloads only when a URL is currently set. A null URL leaves the released
                    // player idle.
                    Lifecycle.Event.ON_RESUME -> {
                        currentPlayableUrlState.value?.let(playerController::loadVideo)
                    }

                    // Pausing fully releases the controller rather than pausing it, and ON_RESUME
                    // has to load the video again. Readiness is cleared so the mask covers the
                    // surface meanwhile.
                    Lifecycle.Event.ON_PAUSE -> {
                        playerController.release()
                        isPlayerReady = false
                    }

                    else -> Unit
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Keyed on Unit, so release runs only when this composable leaves composition, not on
    // recomposition or URL changes.
    DisposableEffect(Unit) {
        onDispose {
            playerController.release()
        }
    }

    // Fades the mask out over 50ms once the player is ready, and back to opaque when readiness is
    // cleared.
    val backgroundAlpha by animateFloatAsState(
        targetValue = if (isPlayerReady) 0f else 1f,
        animationSpec = tween(durationMillis = 50),
        label = "previewMaskAlpha",
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The factory returns the remembered TextureView instead of making a new one. Setting
        // alpha to 0 for a null URL keeps the view attached but hidden.
        AndroidView(
            factory = { textureView },
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(aspectRatio)
                .alpha(if (currentPlayableUrl == null) 0f else 1f),
        )
        // Loading mask shown until the player reports it is ready
        if (backgroundAlpha > 0f) {
            // Once the fade reaches 0 this box leaves composition entirely rather than staying as
            // a transparent layer.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .alpha(backgroundAlpha)
                        .background(Color.Black),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(LoadingIndicatorSize),
                    color = ProgressIndicatorColor,
                )
            }
        }
    }
}

/**
 * Lays out, left to right: the tappable video area that calls onRoomTap, a text column taking the
 * leftover width, a volume and profile column, and a close button.
 */
@Composable
internal fun VideoPreviewContent(
    uiState: VideoPreviewUiState,
    onRoomTap: () -> Unit,
    onProfileClick: () -> Unit,
    onVolumeClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    playerSurface: @Composable () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(SRTheme.colors.background.primary)
            .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PreviewVideoArea(
            uiState = uiState,
            playerSurface = playerSurface,
            modifier = Modifier
                .size(width = 150.5.dp, height = 88.dp)
                .clickable(onClick = onRoomTap),
        )
        // weight(1f) gives this column all remaining width, so the fixed-size video area and
        // buttons keep their sizes and long names ellipsize instead.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 5.dp),
        ) {
            Text(
                text = uiState.roomName,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The caption shows only for rooms that are not preview-only. An empty telop falls
            // back to the default text resource.
            if (!uiState.isPreviewOnly) {
                val description = uiState.telop.ifEmpty { stringResource(R.string.L_ONLIVE_DEFAULT_TEXT) }
                Text(
                    text = description,
                    color = Color.White,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Volume is hidden for preview-only or blocked rooms.
            if (!uiState.isPreviewOnly && !uiState.isBlocked) {
                PreviewIconButton(
                    iconRes = if (uiState.isVolumeOn) R.drawable.btn_volume_on else R.drawable.btn_volume_off,
                    onClick = onVolumeClick,
                )
            } else {
                // Matches the 34dp PreviewIconButton size, so the profile button stays at the same
                // vertical position whether or not volume is shown.
                Spacer(modifier = Modifier.height(34.dp))
            }
            Spacer(modifier = Modifier.height(6.dp))
            PreviewIconButton(
                iconRes = R.drawable.btn_profile,
                onClick = onProfileClick,
            )
        }
        PreviewIconButton(
            iconRes = R.drawable.ic_close_white,
            onClick = onCloseClick,
        )
    }
}

/**
 * Stacks layers over playerSurface in declaration order, so each later layer draws on top. The
 * blocked cover comes last and hides everything beneath it.
 */
@Composable
internal fun PreviewVideoArea(
    uiState: VideoPreviewUiState,
    playerSurface: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes before background and clipToBounds, so the black fill and the clip apply only
    // inside the 4dp inset.
    Box(
        modifier = modifier
            .padding(4.dp)
            .background(Color.Black)
            .clipToBounds(),
    ) {
        playerSurface()
        // A cropped image hides the player when the room is not playable. An empty thumbnailUrl
        // falls back to the preview_sandstorm drawable.
        if (!uiState.isPlayable) {
            AsyncImage(
                model = if (uiState.thumbnailUrl.isNotEmpty()) uiState.thumbnailUrl else R.drawable.preview_sandstorm,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Drawn with its own black background, so it fully covers the player and thumbnail even
        // where the image is transparent.
        if (uiState.showRadioOverlay) {
            AsyncImage(
                model = uiState.radioImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                contentScale = ContentScale.Crop,
            )
        }
        if (uiState.showKaraokeLogo) {
            Image(
                painter = painterResource(R.drawable.dam_logo),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(dimensionResource(R.dimen.preview_karaoke_logo_margin))
                    .height(dimensionResource(R.dimen.preview_karaoke_logo_height)),
            )
        }
        // Drawn centered over whichever image or surface lies below.
        if (uiState.isPreviewOnly) {
            Text(
                text = stringResource(R.string.L_LIVE_FINISHED),
                modifier = Modifier.align(Alignment.Center),
                color = LiveFinishedTextColor,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        }
        // Opaque full-size box, so nothing from earlier layers shows through around the centered
        // title.
        if (uiState.isBlocked) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.L_UNAVAILABLE_ROOM_DIALOG_TITLE),
                    color = UnavailableTitleTextColor,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * 34dp circular tap target. clip comes before clickable so the touch feedback stays inside the
 * circle. The icon is inset by iconPadding on every side, so the 6dp default leaves a 22dp icon.
 */
@Composable
internal fun PreviewIconButton(
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconPadding: Dp = 6.dp,
) {
    Box(
        modifier = modifier
            .size(34.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(iconPadding),
            contentScale = ContentScale.Fit,
        )
    }
}
