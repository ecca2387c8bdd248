/*
 * Shows an owner's voice message as a header, followed by a bubble that holds the owner's name and
 * time, a play or pause button, and a caption. The message's id is the value passed to each of the
 * header's previous and next callbacks and to the audio button callback, so the caller can tell
 * which message was used. This composable keeps no playback state. The caller supplies isPlaying
 * and must flip it for the icon to change.
 */
package seltanix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import compose.components.RippleButton
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.TalkData
import theme.AudioButtonBackground
import app.theme.SRThemeOld

@Composable
fun SeltaNixOwnerAudioItem(
    data: TalkData = TalkData(),
    isPlaying: Boolean = false,
    onItemLongClick: () -> Unit,
    onAudioButtonClick: (Long) -> Unit,
    onPreviousClick: (Long) -> Unit,
    onNextClick: (Long) -> Unit
) {
    // Padding comes before fillMaxWidth, so the column fills the width left over after the 40 dp
    // side insets.
    Column(
        modifier = Modifier
            .padding(horizontal = 40.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The previous and next callbacks are handed to the header unchanged, along with this
        // message's id and user image.
        SeltaNixOwnerItemHeader(
            data.userImage,
            data.id,
            onPreviousClick,
            onNextClick
        )

        // combinedClickable is applied after the padding, so the long press only registers inside
        // the 5 dp inset. With indication null, pressing shows no visual feedback. onClick must be
        // given, and the empty lambda makes a short tap on the bubble do nothing.
        Column(
            modifier = Modifier
                .background(SRThemeOld.colors.bubble, RoundedCornerShape(5.dp))
                .padding(5.dp)
                .combinedClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    role = Role.Button,
                    onLongClick = onItemLongClick,
                    onClick = {}
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SeltaNixOwnerInfoBase(data.userName, data.timestampFormatted)

            RippleButton(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .background(AudioButtonBackground, CircleShape),
                padding = 30.dp,
                iconSpacing = 5.dp,
                icon = if (isPlaying) {
                    R.drawable.ic_fan_room_audio_pause
                } else {
                    R.drawable.ic_fan_room_audio_play
                },
                onClick = {
                    onAudioButtonClick(data.id)
                }
            )

            Text(
                text = stringResource(id = R.string.L_PLAY_MESSAGE),
                modifier = Modifier.padding(5.dp),
                style = SRThemeOld.typography.body.copy(color = SRThemeOld.colors.bubbleText)
            )
        }
    }
}
