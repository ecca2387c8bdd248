/*
 * Draws one 72 dp filter cell: a 45 dp rounded frame around a 42 dp icon tile, the name below it
 * and an optional dot. When selected, the frame, tile and name all switch to HighlightColor.
 */
package app.filter

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.HighlightColor
import livetag.compose.PlaceholderColor

@Composable
fun FilterListItem(
    modifier: Modifier = Modifier,
    name: String,
    icon: Painter,
    selected: Boolean = false,
    showDivider: Boolean = false,
) {
    val filterShape = RoundedCornerShape(4.dp)
    val filterImageSize = 45.dp
    val dividerSize = 5.dp
    val nameTopPad = 2.dp

    // The caller's modifier is chained after the fixed 72 by 72 dp size, so it adds behaviour such
    // as clicks or padding to that fixed cell.
    Column(
        modifier = Modifier
            .size(72.dp, 72.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Outer frame: shows the highlight colour around the image when selected
        Box(
            modifier = Modifier
                .background(
                    if (selected) HighlightColor else Color.Transparent,
                    shape = filterShape
                )
                .graphicsLayer {
                    // Clipping to the rounded shape trims the children too, not just the
                    // background, so the inner tile's corners follow the frame.
                    clip = true
                    shape = RoundedCornerShape(4.dp)
                }
                .size(filterImageSize)
        ) {
            // The 42 dp tile sits centred in the 45 dp frame and leaves a 1.5 dp ring on each
            // side, which shows as a highlight border when selected. When not selected,
            // PlaceholderColor shows wherever the icon is transparent.
            Box(
                modifier = Modifier
                    .background(
                        if (selected) HighlightColor else PlaceholderColor,
                        shape = filterShape
                    )
                    .graphicsLayer {
                        clip = true
                        shape = RoundedCornerShape(4.dp)
                    }
                    .size(42.dp)
                    .align(Alignment.Center)
            ) {
                // Crop scales the icon to cover the whole square and cuts off any overflow, and
                // the clip above rounds its corners.
                Image(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Name
        Text(
            text = name,
            modifier = Modifier.padding(top = nameTopPad),
            style = AppTheme.typography.label.copy(
                color = if (selected) HighlightColor else Color.White,
                textAlign = TextAlign.Center
            )
        )

        // Small dot below the name
        if (showDivider) {
            // The padding comes before the size, so the cell is 7 dp tall and drawCircle fills the
            // 5 dp square with a 2.5 dp radius.
            Canvas(modifier = Modifier.padding(top = nameTopPad).size(dividerSize)) {
                drawCircle(color = HighlightColor)
            }
        }
    }
}
