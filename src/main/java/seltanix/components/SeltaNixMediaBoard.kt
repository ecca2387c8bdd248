/*
 * Builds a full-screen media overlay with a dimmed backdrop and three stacked panels: a menu of
 * three media buttons, a voice recording panel and a voice upload panel. Which panels show depends
 * on flags in MediaBoardUiModel. Every user action goes to a caller callback. The composables hold
 * no state of their own except a copy of the menu flag and their interaction sources. Tapping the
 * backdrop closes the board unless a recording is running, and the menu and recorder panels
 * swallow their own taps so those taps never reach the backdrop.
 */
package seltanix.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import app.theme.getColor05
import app.ui.MediaBoardUiModel
import jp.obtarel.showroom.R

@Composable
fun SeltaNixMediaBoard(
    modifier: Modifier = Modifier,
    uiModel: MediaBoardUiModel = MediaBoardUiModel(),
    onCloseClicked: () -> Unit,
    onCameraClick: () -> Unit,
    onGalleryClick: () -> Unit,
    onVoiceMessageClick: () -> Unit,
    onRecVoiceMessageStart: () -> Unit,
    onRecVoiceMessageStop: () -> Unit,
    onReplayClick: () -> Unit,
    onRecAgainClick: () -> Unit,
    onPostClick: () -> Unit
) {
    // Starts false and is only set from the model inside the effect below. Because of this, the
    // menu first composes hidden and then switches to visible, so its slide-in plays even when the
    // model is visible from the start.
    val isComponentVisible = remember { mutableStateOf(false) }
    val mediaBoardMenuInteractionSource = remember { MutableInteractionSource() }

    // Keyed on the menu flag alone, so the effect runs again only when that flag flips, not when
    // other model fields change.
    LaunchedEffect(key1 = uiModel.isMediaBoardMenuVisible) {
        isComponentVisible.value = uiModel.isMediaBoardMenuVisible
    }

    // The backdrop only takes taps while the menu, recorder or uploader is showing. With all three
    // hidden, its click handler is disabled. The caller's modifier is chained after fill,
    // background and clickable.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(getColor05())
            .clickable(
                interactionSource = mediaBoardMenuInteractionSource,
                indication = null,
                enabled = isComponentVisible.value || uiModel.isVoiceRecordVisible || uiModel.openVoiceUploader,
                onClick = {
                    if (!uiModel.isRecording) {
                        // A close request is dropped while isRecording is true, so a stray tap
                        // cannot dismiss the board in the middle of a recording.
                        onCloseClicked()
                    }
                }
            )
            .then(modifier)
    ) {
        // The Box stacks its children in declaration order, so the recorder and uploader draw over
        // the menu if more than one is visible at once.
        MediaBoard(
            visible = isComponentVisible.value,
            onCameraClick = onCameraClick,
            onGalleryClick = onGalleryClick,
            onVoiceMessageClick = onVoiceMessageClick
        )


        VoiceMessageRecord(
            isVoiceRecordVisible = uiModel.isVoiceRecordVisible,
            isRecording = uiModel.isRecording,
            onRecVoiceMessageStart = onRecVoiceMessageStart,
            onRecVoiceMessageStop = onRecVoiceMessageStop,
        )

        SeltaNixVoiceUpload(
            isCanSendMessage = uiModel.openVoiceUploader,
            isPlaying = uiModel.isReplayingAudio,
            onPlayClick = onReplayClick,
            onRecAgainClick = onRecAgainClick,
            onPostClick = onPostClick
        )
    }
}

/**
 * The clickable without indication on AnimatedVisibility absorbs taps on the menu strip, so the
 * backdrop's close handler does not fire for them.
 */
@Composable
fun MediaBoard(
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    visible: Boolean,
    onCameraClick: () -> Unit,
    onGalleryClick: () -> Unit,
    onVoiceMessageClick: () -> Unit,
) {
    // The animation runs for 200 ms with no delay. The offset lambda returns minus the full
    // height, so the strip starts one height above its resting place and slides down into view.
    val animationSpec = tween<IntOffset>(durationMillis = 200, delayMillis = 0, FastOutSlowInEasing)
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(animationSpec) { -it },
        modifier = Modifier.clickable(
            indication = null,
            interactionSource = interactionSource,
            onClick = {
                // Do nothing
                // Consume touch so that card doesn't receive touch and close
            }
        )
    ) {
        // Each of the three buttons has weight 1f, so they share the leftover width equally. For
        // example, a 360dp row minus 20dp padding and two 16dp gaps leaves 308dp, about 102.7dp
        // per slot.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(SRThemeOld.getColors().background)
                .height(120.dp)
                .padding(
                    horizontal = 10.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MediaButton(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.btn_pics,
                labelRes = R.string.L_TAKE_A_PICTURE,
                onClick = onCameraClick
            )
            MediaButton(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.btn_pics_select,
                labelRes = R.string.L_CHOOSE_PICTURE,
                onClick = onGalleryClick
            )
            MediaButton(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.btn_voice,
                labelRes = R.string.L_VOICE_MESSAGE,
                onClick = onVoiceMessageClick
            )
        }
    }
}

@Composable
fun MediaButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes labelRes: Int,
    onClick: () -> Unit
) {
    // The clip comes before clickable, so the press ripple is drawn inside the circle. Size is
    // applied after the caller's weight modifier.
    Column(
        modifier = modifier
            .clip(CircleShape)
            .size(100.dp)
            .clickable { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content description is null because the text label below describes the button. The
        // icon is tinted with the theme's primary color.
        Image(
            painterResource(iconRes),
            null,
            Modifier.size(35.dp),
            colorFilter = ColorFilter.tint(SRThemeOld.getColors().primary)
        )
        Text(
            stringResource(labelRes),
            modifier = Modifier.padding(top = 5.dp),
            style = SRThemeOld.getTypography().body
        )
    }
}

/**
 * Uses the same slide-in and tap-absorbing wrapper as MediaBoard. The same interaction source is
 * also passed into the recorder itself.
 */
@Composable
fun VoiceMessageRecord(
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    isVoiceRecordVisible: Boolean,
    isRecording: Boolean,
    onRecVoiceMessageStart: () -> Unit,
    onRecVoiceMessageStop: () -> Unit,
) {
    val animationSpec = tween<IntOffset>(durationMillis = 200, delayMillis = 0, FastOutSlowInEasing)
    AnimatedVisibility(
        visible = isVoiceRecordVisible,
        enter = slideInVertically(animationSpec) { -it },
        modifier = Modifier.clickable(
            indication = null,
            interactionSource = interactionSource,
            onClick = {
                // Do nothing
                // Consume touch so that card doesn't receive touch and close
            }
        )) {
        // The recorder reports a single Boolean: true is sent to the start callback and false to
        // the stop callback.
        SeltaNixVoiceRecord(
            interactionSource = interactionSource,
            isRecording = isRecording,
            onRecordClick = {
                if (it) onRecVoiceMessageStart() else onRecVoiceMessageStop()
            },
        )
    }
}
