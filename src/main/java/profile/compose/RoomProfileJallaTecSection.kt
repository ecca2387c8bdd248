/*
 * Renders a clickable 40dp-tall strip for a room profile that shows a tinted fan icon, the fan
 * name and a pill-shaped count badge, all read from a RoomProfileJallaTecModel.
 * RoomProfileJallaTecSection lays out the row and passes values to two private composables,
 * RoomFanIcon and RoomFanCount, which draw only what they are given. The whole strip is one
 * TextButton, so a tap anywhere on it calls onClick. The badge leaves out its number when the
 * model marks the count as excluded.
 */
package profile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import app.ui.ext.DpConverter
import compose.components.AutoSizeText
import jp.obtarel.showroom.R

@Composable
fun RoomProfileJallaTecSection(
    modifier: Modifier = Modifier,
    jallaTecModel: RoomProfileJallaTecModel,
    onClick: () -> Unit,
) {
    // Zero content padding and a rectangle shape let the row fill the button edge to edge, with no
    // default inset and no rounded outline.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        shape = RectangleShape,
        contentPadding = PaddingValues(0.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(SRTheme.colors.iconBackground),
        ) {
            Spacer(modifier = Modifier.width(8.dp))
            RoomFanIcon(Modifier.align(Alignment.CenterVertically))
            Spacer(modifier = Modifier.width(8.dp))
            // As the only weighted child, the name takes whatever width remains after the spacers,
            // icon and badge. It wraps to two lines before it ellipsizes, and the weight value
            // itself has no effect while no sibling is weighted.
            Text(
                text = jallaTecModel.fanName,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(5f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = SRTheme.typography.label.copy(fontWeight = FontWeight.Bold),
            )
            // The badge is 32dp tall inside the 40dp row, which leaves 4dp above and below it when
            // centered.
            RoomFanCount(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .height(32.dp),
                count = jallaTecModel.totalCount,
                isExcluded = jallaTecModel.isExcluded,
                textStyle = SRTheme.typography.countText,
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}

@Composable
private fun RoomFanIcon(modifier: Modifier) {
    Image(
        painter = painterResource(R.drawable.ic_active_fan),
        contentDescription = null,
        modifier = modifier.size(24.dp),
        colorFilter = ColorFilter.tint(SRTheme.colors.jallaTecIcon),
    )
}

@Composable
private fun RoomFanCount(
    modifier: Modifier = Modifier,
    count: Int,
    isExcluded: Boolean,
    textStyle: TextStyle = SRTheme.typography.countText,
    color: Color = SRTheme.colors.accent.primary,
    // corner radius of the badge
    size: Dp = 100.dp,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(size))
            .background(color)
            .padding(horizontal = 16.dp),
    ) {
        Row {
            // Padding is applied after size, so the 24dp box keeps 8dp above and below, and the
            // profile glyph is drawn in the 8dp left in the middle.
            Image(
                painter = painterResource(R.drawable.ic_profile),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(24.dp)
                    .padding(vertical = 8.dp),
                colorFilter = ColorFilter.tint(SRTheme.colors.countIcon),
            )
            // When the model excludes the count, only the icon is shown, and the badge shrinks to
            // the icon plus its 16dp side padding.
            if (!isExcluded) {
                AutoSizeText(
                    text = DpConverter.formatCount(count),
                    modifier = modifier.width(28.dp),
                    textAlign = TextAlign.End,
                    verticalArrangement = Arrangement.Center,
                    style = textStyle,
                )
            }
        }
    }
}
