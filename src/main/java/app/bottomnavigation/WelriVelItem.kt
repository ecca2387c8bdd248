/*
 * Defines two tappable elements: an item pairing a bold theme-styled label with a remotely loaded
 * image, and a fixed-size close image. In the labeled item only the image reacts to taps, and the
 * image's square side comes from the height parameter, 63dp by default. The close image uses its
 * own remembered interaction source with an unbounded ripple, and both images take a 30dp rounded
 * clip.
 */
package app.bottomnavigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import app.theme.SRTheme
import jp.obtarel.showroom.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

@Composable
fun WelriVelItem(
    height: Dp = 63.dp,
    text: String,
    icon: String,
    onClick: () -> Unit,
) {
    // Children are laid out left to right with the label first, and each is centered vertically
    // against the image's height.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,

        ) {

        // The 5dp end padding separates the label from the image, and the 7dp bottom padding
        // raises the text slightly above the row's vertical center.
        Text(
            text = text,
            modifier = Modifier.padding(end = 5.dp, bottom = 7.dp),
            textAlign = TextAlign.End,
            style = SRTheme.typography.label.copy(
                color = SRTheme.colors.base.text,
                fontWeight = FontWeight.Bold,
            )
        )

        // Coil loads whatever the icon string names and shows the placeholder drawable until it
        // resolves. Clip comes before clickable, so the pressed feedback follows the rounded
        // shape; a 30dp corner on the default 63dp square gives a nearly circular tap target.
        AsyncImage(
            model = icon,
            contentDescription = null,
            modifier = Modifier
                .size(height)
                .clip(RoundedCornerShape(30.dp))
                .clickable(onClick = onClick),
            placeholder = painterResource(R.drawable.ic_fam_item_placeholder),
            contentScale = ContentScale.Fit

        )
    }
}

@Composable
fun WelriVelItemClose(
    onClick: () -> Unit,
) {
    // Padding follows size, so the 57dp square includes the 7dp end padding and the image itself
    // gets 50dp by 57dp.
    Image(
        modifier = Modifier
            .size(57.dp)
            .padding(end = 7.dp)
            .clip(RoundedCornerShape(30.dp))
            .clickable(interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false), onClick = onClick),
        painter = painterResource(id = R.drawable.ic_fam_close),
        contentDescription = ""
    )
}
