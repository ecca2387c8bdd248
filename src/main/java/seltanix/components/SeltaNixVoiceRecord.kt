/*
 * Shows a full-width recording panel whose button image and label both switch on isRecording. The
 * panel holds no state of its own. A tap reports the requested next state to onRecordClick, and
 * the caller must pass the new isRecording back for the icon and text to change.
 */
package seltanix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import compose.components.rippleButton
import jp.obtarel.showroom.R

@Composable
fun SeltaNixVoiceRecord(
        modifier: Modifier = Modifier,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        isRecording: Boolean = false,
        onRecordClick: (Boolean) -> Unit
) {
    // The default interactionSource is remembered, so the same instance is reused across
    // recompositions unless the caller passes one in.
    Box(
            modifier = modifier
                    .fillMaxWidth()
                    .background(SRThemeOld.colors.background)
                    .padding(vertical = 30.dp)
                    // Swallows taps on the area without a ripple
                    .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = remember { {} }
                    ),
            contentAlignment = Alignment.Center
    ) {
        Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The click sends the opposite of the current flag. For example, while isRecording is
            // true a tap calls onRecordClick(false), which asks to stop. The button's own
            // isSelected highlight is fixed to false, so the icon swap is the only visual state.
            rippleButton(
                    imageId = if (isRecording) {
                        R.drawable.btn_voice_rec_stop
                    } else {
                        R.drawable.btn_voice_rec
                    },
                    buttonSize = 100.dp,
                    iconPadding = 0.dp,
                    isSelected = false,
                    onDebouncedClick = { onRecordClick(!isRecording) }
            )
            // The label follows the same flag as the icon: it shows the stop text while recording
            // and the record text otherwise.
            Text(
                    modifier = Modifier.padding(top = 5.dp),
                    text = if (isRecording) {
                        stringResource(id = R.string.L_STOP_RECORDING)
                    } else {
                        stringResource(id = R.string.L_RECORD_MESSAGE)
                    },
                    style = SRThemeOld.typography.body
            )
        }
    }
}
