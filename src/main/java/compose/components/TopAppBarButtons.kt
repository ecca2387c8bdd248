/*
 * Top app bar buttons for Compose screens. The back and close variants pass an icon to
 * CircleTopAppBarButton, which draws an 18 dp white-tinted image centred in a 30 dp circle of 70%
 * opaque black inside an IconButton. BackTopAppBarButton instead shows the plain arrow icon with
 * the IconButton's default tint and no circle. Every button only forwards onClick and has no state
 * of its own.
 */
package compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R

@Composable
internal fun BackCircleTopAppBarButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The 3 dp end padding moves the arrow slightly left of the circle's centre.
    CircleTopAppBarButton(
        modifier = modifier,
        painter = painterResource(id = R.drawable.ic_left_arrow),
        onClick = onClick,
        padding = PaddingValues(end = 3.dp),
    )
}

@Composable
internal fun BackTopAppBarButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
        content = {
            Icon(
                painter = painterResource(id = R.drawable.ic_left_arrow),
                contentDescription = null,
            )
        },
    )
}

@Composable
internal fun CircleTopAppBarButton(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String? = null,
    padding: PaddingValues = PaddingValues(0.dp),
    onClick: () -> Unit,
) {
    // The caller's modifier goes to the inner Box, not to the IconButton, so size or offset
    // changes affect the circle inside the button's touch area.
    IconButton(
        onClick = onClick,
    ) {
        // Padding comes after clip and background, so it shrinks only the area the image is
        // centred in, and the circle stays 30 dp across.
        Box(
            modifier = modifier
                .size(30.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.7f))
                .padding(padding),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.size(18.dp),
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(Color.White),
            )
        }
    }
}

@Composable
internal fun CloseCircleTopAppBarButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // This keeps the default zero padding, so the close icon sits exactly in the centre.
    CircleTopAppBarButton(
        modifier = modifier,
        painter = painterResource(id = R.drawable.ic_close),
        onClick = onClick,
    )
}
