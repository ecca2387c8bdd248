/*
 * Builds the Compose rows shown for a list's load states: an error row with an optional centered
 * message above a retry button, and a loading row with a centered progress spinner in the accent
 * color.
 */
package app.genre.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import compose.components.RoundedCornerButton
import jp.obtarel.showroom.R

@Composable
private fun ErrorItem(errorMessage: String? = null, retry: () -> Unit = {}) =
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The message and the spacer above it are both skipped when errorMessage is null, leaving
        // just the button between its spacers.
        errorMessage?.let { msg ->
            Spacer(Modifier.height(8.dp))
            Text(
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                text = msg,
                textAlign = TextAlign.Center,
            )
        }
        Spacer(Modifier.height(8.dp))
        // Centered at a fixed 120dp width; tapping calls retry, which does nothing by default.
        RoundedCornerButton(
            onClick = retry,
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally)
                .width(120.dp),
            text = stringResource(id = R.string.L_RETRY)
        )
        Spacer(Modifier.height(8.dp))
    }

@Composable
private fun LoadingItem() {
    // fillMaxWidth before wrapContentWidth lets the spinner keep its own size while centered
    // across the full, 16dp-padded row.
    CircularProgressIndicator(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .wrapContentWidth(Alignment.CenterHorizontally),
        color = SRTheme.colors.accent.primary,
    )
}
