/*
 * Lays out a fixed-size tutorial dialog that stacks a decorative image, a centred explanation text
 * and a close button in a vertical column. Nothing here dismisses the dialog on its own. The
 * button only calls onCloseClick, so the caller must remove this composable from the screen.
 */
package seltanix.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import compose.components.DefaultTextButton
import compose.components.DialogLayout
import java.util.Locale
import jp.obtarel.showroom.R
import app.theme.SRThemeOld

@Composable
fun SeltaNixTutorial(
    modifier: Modifier = Modifier,
    onCloseClick: () -> Unit
) {
    // The caller's modifier comes first and size is added after it, so the dialog is always 300 by
    // 480 dp whatever size the caller's modifier sets.
    DialogLayout(
        modifier = modifier.size(width = 300.dp, height = 480.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null content description marks the image as decorative, so screen readers skip it.
            Image(
                painter = painterResource(id = R.drawable.fan_room_tutorial_dialog_1),
                contentDescription = null
            )

            // Vertical padding of 20 dp on an empty Spacer adds space above and below it, which
            // leaves a 40 dp gap.
            Spacer(modifier = Modifier.padding(vertical = 20.dp))

            Text(
                text = stringResource(id = R.string.L_SELTANIX_TUTORIAL_TEXT),
                style = SRThemeOld.typography.body.copy(textAlign = TextAlign.Center)
            )

            Spacer(modifier = Modifier.padding(vertical = 20.dp))

            DefaultTextButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .size(width = 180.dp, height = 48.dp)
                    .background(SRThemeOld.buttonColors.backgroundColor(enabled = true).value),
                text = stringResource(id = R.string.L_CLOSE).uppercase(Locale.ROOT),
                textStyle = SRThemeOld.typography.body.copy(color = Color.Red)
            )
        }
    }
}
