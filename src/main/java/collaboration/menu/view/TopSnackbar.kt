/*
 * Shows a message in a rounded bar near the top of the screen that fades in and out. In preview
 * mode the bar follows showSnackbar directly. At runtime an effect keyed on the flag and the
 * message shows the bar, waits for the duration, hides it and then calls onDismiss. The bar sits
 * below the status bar, with a larger top gap in landscape.
 */
package collaboration.menu.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.res.Configuration
import androidx.compose.ui.draw.clip
import kotlinx.coroutines.delay

/**
 * The duration is in milliseconds because it is passed to delay, so the default of 3000L keeps the
 * bar up for three seconds.
 */
@Composable
fun TopSnackbar(
    message: String,
    showSnackbar: Boolean,
    duration: Long = 3000L,
    onDismiss: () -> Unit = {}
) {
    val inPreview = LocalInspectionMode.current

    // In previews the flag is shown as is; otherwise the bar hides itself after the duration
    val visible = if (inPreview) {
        showSnackbar
    } else {
        // The remembered state starts hidden and survives recomposition, so the bar stays in
        // whatever state the effect last set.
        var visibleState by remember { mutableStateOf(false) }

        // A change to either key cancels the running effect and starts a new one. For example, if
        // the message changes from "A" to "B" while "A" is showing, the first delay is cancelled
        // without calling onDismiss, and "B" gets a full new duration. If the caller leaves
        // showSnackbar true with the same message, the effect does not restart, so the bar does
        // not reappear.
        LaunchedEffect(showSnackbar, message) {
            // An empty message is treated the same as a false flag.
            if (showSnackbar && message.isNotEmpty()) {
                visibleState = true
                delay(duration)
                visibleState = false
                // onDismiss runs once the bar has been hidden.
                onDismiss()
            } else if (visibleState) {
                visibleState = false
                onDismiss()
            }
        }
        visibleState
    }

    // In landscape the top gap below the status bar inset is 60dp; otherwise it is 25dp.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(top = if (isLandscape) 60.dp else 25.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            // The inner box wraps the text, so the bar is only as wide as the message. The outer
            // full-width box centers it, within 16dp side margins.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFF18252C))
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = message,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
