package app.room.menu

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * A room menu tab: its icon, full when selected and dimmed otherwise, with an overlay (a badge)
 * at the top; the whole tab is the click target.
 */
@Composable
fun RoomMenuTabItem(
    iconResource: Int,
    selected: Boolean,
    overlay: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    val alpha = animateFloatAsState(if (selected) 1f else 0.5f)
    Box(modifier = Modifier.fillMaxSize().clickable(onClick = onClick)) {
        Image(
            painter = painterResource(iconResource),
            contentDescription = null,
            modifier = Modifier.size(34.dp).align(Alignment.Center),
            alpha = alpha.value
        )
        Box(modifier = Modifier.align(Alignment.TopCenter)) {
            overlay()
        }
    }
}
