/*
 * Holds the label content of the event toggle buttons as composable lambdas, so every button draws
 * its text the same way: centered and bold, on the theme's label style. currentLabel and pastLabel
 * differ only in their string resource. The buttons in EventToggleButton.kt pass these lambdas as
 * the content of toggleButton.
 */
package cytera.event.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import jp.obtarel.showroom.R

/**
 * Being internal, these lambdas are visible only inside this module.
 */
internal object ToggleButtonComposables {
    val currentLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.L_CURRENT_EVENT),
            textAlign = TextAlign.Center,
            style = SRTheme.typography.label.copy(fontWeight = FontWeight.Bold)
        )
    }

    val pastLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.L_PAST_EVENT),
            textAlign = TextAlign.Center,
            style = SRTheme.typography.label.copy(fontWeight = FontWeight.Bold)
        )
    }

    // Shows the toggle button for both states
    private val toggleButtons: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
            // With currentToggle Current this row shows the Past button, and the next row shows
            // the Current button. The empty onClick lambdas mean taps change nothing.
            EventTogglePastCurrentButton(currentToggle = EventToggle.Current, onClick = {})
            EventTogglePastCurrentButton(currentToggle = EventToggle.Past, onClick = {})
        }
    }
}
