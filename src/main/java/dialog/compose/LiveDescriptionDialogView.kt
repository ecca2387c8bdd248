/*
 * Renders a dialog body that stacks a title, a description, any number of annotation lines and a
 * close button in one column. All text and the close callback come from the caller. The view keeps
 * no state of its own and only forwards the button tap to onClickClose.
 */
package dialog.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import app.theme.SRTheme

@Composable
fun LiveDescriptionDialogView(
    title: String,
    description: String,
    annotations: List<String>,
    onClickClose: () -> Unit
) {
    // The horizontal inset is read from LocalConfiguration, so a rotation recomposes with 80dp in
    // landscape and 28dp in portrait. The second padding adds the top and bottom margins, and
    // spacedBy places 8dp between each pair of children.
    Column(
        modifier = Modifier
            .padding(
                horizontal = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) 80.dp else 28.dp
            )
            .padding(top = 32.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The title spans the full width so that TextAlign.Center centers it in the dialog rather
        // than within its own text bounds.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = title,
            color = Color(0xFF17A968),
            textAlign = TextAlign.Center,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            text = description,
            textAlign = TextAlign.Center,
            style = SRTheme.typography.overline
        )

        // Each annotation becomes its own red 12sp line. An empty list emits no lines, so the
        // description is followed directly by the spacer.
        annotations.forEach { annotation ->
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = annotation,
                color = Color(0xFFE53271),
                textAlign = TextAlign.Center,
                fontSize = 12.sp
            )
        }
        // The column's 8dp spacing also applies on both sides of this spacer, so the button sits 8
        // + 8 + 8 = 24dp below the last text line.
        Spacer(modifier = Modifier.height(8.dp))
        // The rounded background is drawn by the modifier, beneath the Button's own container. The
        // label text comes from the L_CLOSE string resource.
        Button(
            modifier = Modifier
                .background(
                    color = SRTheme.colors.accent.fourth,
                    shape = RoundedCornerShape(2.dp)
                )
                .fillMaxWidth(),
            onClick = onClickClose
        ) {
            Text(
                text = stringResource(id = R.string.L_CLOSE),
                fontWeight = FontWeight.Bold
            )
        }
    }
}
