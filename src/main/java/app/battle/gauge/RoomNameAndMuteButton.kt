/*
 * Draws a small bar with a room name and a mute icon, each a separate tap target wired to
 * onRoomInfoClick and onMuteClick. The bar holds no state: the icon shows whatever isMuted the
 * caller passes. It changes only once the caller updates isMuted after a mute click. The bar is
 * scaled from its top-right corner and pushed down in step with scale.
 */
package app.battle.gauge

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R

@Composable
fun RoomNameAndMuteButton(
    isMuted: Boolean,
    text: String,
    scale: Float,
    onMuteClick: () -> Unit,
    onRoomInfoClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Muted shows the disabled audio icon, unmuted the enabled one.
    val muteIconRes = when (isMuted) {
        true -> R.drawable.audio_disabled
        false -> R.drawable.audio_enabled
    }
    // Fades from opaque black on the left to black at 0x33 alpha, about 20%, on the right.
    val brush = Brush.horizontalGradient(listOf(Color(0xFF000000), Color(0x33000000)))
    // Only the left-hand corners are rounded
    val shape = RoundedCornerShape(12.dp, 0.dp, 0.dp, 12.dp)
    // At scale 0.5 the bar is drawn 12dp tall, moved 12dp down and shrunk toward its right edge,
    // while graphicsLayer leaves its layout size unchanged. Clip and background share one shape so
    // the gradient and the click feedback stay inside the rounded corners.
    Box(
        modifier = modifier
            // The vertical offset follows the scale so the bar keeps its place under the scaled content
            .offset(0.dp, 24.dp * scale)
            .graphicsLayer(scaleX = scale, scaleY = scale, transformOrigin = TransformOrigin(1F, 0F))
            .height(24.dp)
            .clip(shape)
            .background(brush, shape),
        contentAlignment = Alignment.Center
    ) {
        Row {
            // Filling the bar's height makes the full 24dp height tappable, not just the text.
            Row(
                modifier = Modifier.fillMaxHeight().clickable {
                    onRoomInfoClick()
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(10.dp))
                // Names wider than 100dp are cut to one line with an ellipsis, so with the 10dp
                // spacer this part is at most 110dp wide.
                Text(
                    text = text,
                    modifier = Modifier.padding(vertical = 2.dp).widthIn(max = 100.dp),
                    color = Color(0xFFD3D3D3),
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // This part is 32dp wide (8dp spacer, 12dp icon, 12dp spacer) and as tall as the bar,
            // a larger tap area than the icon itself.
            Row(
                modifier = Modifier.fillMaxHeight().clickable { onMuteClick() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(8.dp))
                Image(
                    painterResource(muteIconRes),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.width(12.dp))
            }
        }
    }
}
