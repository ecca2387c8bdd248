/*
 * Draws one tile of the makeup list: a 44dp rounded square holding a cropped icon, the name
 * centred below it and, optionally, a small dot. Selection switches both the tile background and
 * the label to the accent colour; unselected tiles use color23 with a white label.
 */
package makeup

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import theme.accentColor
import app.theme.color23

/**
 * isSelected and showIndicator default to false, so a caller passing only name and icon gets a
 * plain, unselected tile with no dot.
 */
@Composable
fun MakeupListItem(
    modifier: Modifier = Modifier,
    name: String,
    icon: Painter,
    isSelected: Boolean = false,
    showIndicator: Boolean = false
) {
    val backgroundColor = if(isSelected) accentColor else color23
    // The fixed 72dp width comes first in the chain and the caller's modifier is appended after
    // it, so the column keeps that width while still taking the caller's extra modifiers.
    Column(
        modifier = Modifier.width(72.dp).then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The background is painted with its own rounded shape before the layer, and the layer
        // clip then rounds the corners of the image drawn inside it to match.
        Box(
            modifier = Modifier
                .background(backgroundColor, shape = RoundedCornerShape(4.dp))
                .graphicsLayer {
                    clip = true
                    shape = RoundedCornerShape(4.dp)
                }
                .size(44.dp)
        ) {
            // Crop scales the icon to fill the whole 44dp square, cutting off any overflow instead
            // of leaving empty bands.
            Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(44.dp).align(Alignment.Center),
                contentScale = ContentScale.Crop
            )
        }
        Text(
            text = name,
            style = SRTheme.typography.label.copy(
                color = if (isSelected) accentColor else Color.White,
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.padding(top = 2.dp)
        )
        // When shown, the dot adds 7dp (2dp padding plus 5dp) to the column height, so toggling it
        // changes the item's height.
        if (showIndicator) {
            Canvas(
                modifier = Modifier
                    .padding(top = 2.dp)
                    .size(5.dp),
                onDraw = {
                    drawCircle(accentColor)
                }
            )
        }
    }
}
