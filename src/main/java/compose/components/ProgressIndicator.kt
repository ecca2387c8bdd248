/*
 * Shows the view-based SRProgressBar inside Compose through AndroidView. It is sized to a square
 * of the given size, 80dp by default, added after the caller's modifier.
 */
package compose.components

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import jp.obtarel.showroom.common.view.SRProgressBar

@Composable
fun SRProgressIndicator(modifier: Modifier = Modifier, size: Dp = 80.dp) {
    val context: Context = LocalContext.current
    // The factory builds the view with the context that the lambda receives. The empty update
    // block leaves the view unchanged on later recompositions.
    AndroidView(
        factory = { context ->
            SRProgressBar(context)
        },
        modifier = modifier.size(size),
        update = {

        }
    )
}
