/*
 * Shows a full-width notice made of a bold message, a smaller secondary message and an outlined
 * retry button, stacked and centered horizontally. The first overload gets an ElleLorViewModel
 * from the Compose view-model store and passes its retry as the button's click handler. The second
 * overload holds no state and takes the callback directly, so it can be reused or previewed
 * without a view model. The panel's background and width depend on SRTheme.isLandscape.
 */
package app.core.config

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import jp.obtarel.showroom.R
import app.theme.SRTheme

@Composable
fun ElleLorDisconnectedScreen(
    viewModel: ElleLorViewModel = viewModel(),
    modifier: Modifier = Modifier
) {
    // The bound method reference calls retry on this same view model instance on every click.
    ElleLorDisconnectedScreen(modifier = modifier, onRetry = viewModel::retry)
}

@Composable
fun ElleLorDisconnectedScreen(modifier: Modifier, onRetry: () -> Unit) {
    // In landscape the panel is translucent and limited to the right window width
    val background = if (SRTheme.isLandscape) {
        // The first argument of copy is alpha, so the panel keeps its base color at 80 percent
        // opacity and content behind it shows through.
        Modifier
            .background(SRTheme.colors.surface.panel.background.base.copy(0.8f))
            .width(dimensionResource(id = R.dimen.room_right_window_width))
    } else {
        Modifier.background(SRTheme.colors.surface.panel.background.base)
    }

    // The background chain comes before the caller's modifier, so padding from the caller falls
    // inside the colored area.
    Column(
        modifier = background.then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With Arrangement.Top the content stays at a fixed 54dp gap from the top instead of being
        // centered vertically.
        Spacer(modifier = Modifier.height(54.dp))
        Text(
            text = stringResource(id = R.string.L_TRANSLATED_COMMENT_DISCONNECTED_1),
            textAlign = TextAlign.Center,
            color = SRTheme.colors.primaryText.base,
            fontWeight = FontWeight.Bold,
            style = SRTheme.typography.body
        )

        Spacer(modifier = Modifier.height(18.dp))

        Text(
            text = stringResource(id = R.string.L_TRANSLATED_COMMENT_DISCONNECTED_2),
            textAlign = TextAlign.Center,
            color = SRTheme.colors.secondaryText.base,
            style = SRTheme.typography.caption
        )
        
        Spacer(modifier = Modifier.height(22.dp))

        // The button is never disabled, so every tap calls onRetry again.
        OutlinedButton(
            onClick = onRetry,
            shape = RoundedCornerShape(6.dp),
            border = BorderStroke(1.dp, SRTheme.colors.surface.panel.button.border),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = SRTheme.colors.surface.panel.button.background
            ),
            contentPadding = PaddingValues(horizontal = 26.dp, vertical = 16.dp)
        ) {
            Text(text = stringResource(id = R.string.L_RETRY))
        }
    }
}
