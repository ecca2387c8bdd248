/*
 * Wraps screen content in the app theme and a scaffold over a half-transparent black background,
 * with a transparent top bar that shows a countdown and a close button. Container hands the
 * scaffold's inner padding to the content as a Modifier, and CountdownText formats the countdown
 * string and enlarges the number inside it.
 */
package app.room.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import app.theme.Theme
import app.theme.AppTheme

/**
 * The caller owns the countdown and the closing: this only shows countdownSeconds and calls
 * onClose on tap, so the text changes only when the caller recomposes it with a new value.
 */
@Composable
fun Container(
    onClose: () -> Unit,
    countdownSeconds: Int,
    content: @Composable (Modifier) -> Unit,
) {
    Theme {
        Scaffold(
            modifier = Modifier.systemBarsPadding(),
            topBar = {
                TopAppBar(
                    title = { CountdownText(countdownSeconds) },
                    actions = {
                        IconButton(onClick = onClose) {
                            ComposableSingletons.closeIconLambda()
                        }
                    },
                    backgroundColor = Color.Transparent,
                    elevation = 0.dp
                )
            },
            backgroundColor = Color.Black.copy(alpha = 0.5f)
        ) { innerPadding ->
            content(Modifier.padding(paddingValues = innerPadding))
        }
    }
}

@Composable
private fun CountdownText(seconds: Int) {
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    val str = stringResource(R.string.L_AUTO_CLOSE_COUNTDOWN, seconds)
    val substr = "$seconds"
    // Finds the first place the number appears in the formatted string. For example, with seconds
    // 10, end is start + 2. If the number is absent, start is -1 and the styling below is skipped.
    val start = str.indexOf(substr)
    val end = start + substr.length
    val textStyle = AppTheme.typography.body

    val text = buildAnnotatedString {
        append(str)
        if (start >= 0) {
            addStyle(
                    style = textStyle.toSpanStyle().copy(
                            color = Color.White,
                            fontSize = 24.sp,
                    ),
                    start = start,
                    end = end
            )
        }
    }
    // In landscape the countdown sits at the end of the bar; otherwise it is centered.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = if (isLandscape) Alignment.CenterEnd else Alignment.Center) {
        Text(text = text, style = textStyle, color = Color.White)
    }
}
