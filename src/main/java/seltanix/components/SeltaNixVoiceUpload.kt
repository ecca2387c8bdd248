/*
 * Shows the confirmation panel for a recorded voice message, where the user can preview, re-record
 * or post it. The composable keeps no state of its own. The caller decides whether the panel
 * appears (isCanSendMessage) and whether playback is running (isPlaying), and each button tap is
 * passed back through one of three callbacks. The Play/Stop icon is chosen from isPlaying, so the
 * caller must change that flag after handling onPlayClick before the icon switches. The column and
 * the button row share one interaction source, and both use it only to absorb taps.
 */
package seltanix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import app.theme.SRThemeOld
import app.theme.buttonColor
import jp.obtarel.showroom.R
import compose.components.SRIconButton
import compose.components.SRTextButton
import java.util.Locale

/**
 * SeltaNixVoiceUpload - Voice upload view
 * 
 * Displays voice message upload interface with:
 * - Play/Stop button for audio preview
 * - Recorded message text
 * - Action buttons: Re-record and Post
 */
@Composable
fun SeltaNixVoiceUpload(
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    
    // Visibility of the view and playing state
    isCanSendMessage: Boolean = false,
    isPlaying: Boolean = false,
    
    // Callback methods
    onPlayClick: () -> Unit,
    onRecAgainClick: () -> Unit,
    onPostClick: () -> Unit
) {
    // When the flag is false, nothing is emitted and the panel takes no layout space.
    if (isCanSendMessage) {
        // The no-op clickable with null indication consumes taps on empty parts of the panel, so
        // they don't reach whatever lies beneath it, and no ripple is drawn.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(SRThemeOld.colors.background)
                .padding(20.dp)
                // Swallows taps without any indication
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {}
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Play/Stop button
            SRIconButton(
                modifier = Modifier,
                size = 40.dp,
                cornerRadius = 0.dp,
                iconRes = if (isPlaying) R.drawable.btn_voice_stop else R.drawable.btn_voice_play,
                isSelected = false,
                onClick = {
                    onPlayClick()
                }
            )
            
            // Recorded message text
            Text(
                text = stringResource(id = R.string.L_CONFIRM_RECORDED_MESSAGE),
                modifier = Modifier.padding(top = 10.dp),
                style = SRThemeOld.typography.bodyMedium,
            )
            // This label gets 20 dp of top padding, while the first label and the button row each
            // get 10 dp, which sets it further apart from the text above.
            Text(
                text = stringResource(id = R.string.L_RECORDED_MESSAGE_OF),
                modifier = Modifier.padding(top = 20.dp),
                style = SRThemeOld.typography.bodyMedium,
            )
            
            // Re-record and Post buttons
            Row(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {}
                    ),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Re-record button
                SRTextButton(
                    {
                        // The tap is only reported. The panel stays on screen until the caller
                        // sets isCanSendMessage to false.
                        onRecAgainClick()
                    },
                    Modifier.background(buttonColor)
                        .size(140.dp, 40.dp),
                    stringResource(id = R.string.L_RERECORD).uppercase(Locale.ROOT),
                    SRThemeOld.typography.bodyMedium.copy(color = SRThemeOld.colors.onBackground)
                )
                
                // Post button
                SRTextButton(
                    {
                        // Any upload and the hiding of the panel are left to the caller. Both
                        // button labels are uppercased with Locale.ROOT, so the result doesn't
                        // change with the device locale's casing rules.
                        onPostClick()
                    },
                    Modifier.background(buttonColor)
                        .size(140.dp, 40.dp),
                    stringResource(id = R.string.L_POST).uppercase(Locale.ROOT),
                    SRThemeOld.typography.bodyMedium.copy(color = SRThemeOld.colors.onBackground)
                )
            }
        }
    }
}
