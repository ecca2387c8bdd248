/*
 * Renders one medal as a rounded card row, with a small medal image on the left and a column
 * holding the medal name above a caption line. Before layout, the caption is built from the
 * description and event name. When both are non-blank they are joined with " / ". Otherwise
 * whichever one is non-blank is used, or an empty string if neither is. Colors and text styles
 * come from SRTheme, and the card outline only shows in dark theme.
 */
package app.medal.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import image.MedalImage
import jp.obtarel.showroom.data.source.remote.net.value.MedalItem
import androidx.compose.foundation.layout.wrapContentSize

@Composable
fun MedalListItem(medalItem: MedalItem) {
    // For example, description "Gold" and eventName "Spring Cup" give "Gold / Spring Cup". A null
    // description with eventName "Spring Cup" gives "Spring Cup". Both blank give "", so the
    // caption Text is still laid out but empty.
    val formattedStr =
        if (!medalItem.description.isNullOrBlank() && !medalItem.eventName.isNullOrBlank()) {
            "${medalItem.description} / ${medalItem.eventName}"
        } else if (!medalItem.description.isNullOrBlank()) {
            medalItem.description
        } else if (!medalItem.eventName.isNullOrBlank()) {
            medalItem.eventName
        } else ""

    // Modifier order matters here: the first padding spaces cards apart outside the border, the
    // border and background share the 12dp shape, and the last padding insets the content inside
    // the card.
    Row(
        modifier = Modifier
            .padding(10.dp)
            .fillMaxWidth()
            .border(
                1.dp,
                if (SRTheme.colors.isDark) SRTheme.colors.surface.primary else Color.Transparent,
                shape = RoundedCornerShape(12.dp)
            )
            .background(
                SRTheme.colors.surface.background,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The 5dp padding inside the 45dp size leaves 35dp for the image itself.
        MedalImage(
            imageUrl = medalItem.medalImage,
            alt = medalItem.medalName,
            Modifier
                .size(45.dp)
                .padding(5.dp)
        )
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A null medal name shows as empty text rather than failing.
            Text(
                text = medalItem.medalName.orEmpty(),
                style = SRTheme.typography.body.copy(
                    color = SRTheme.colors.surface.primary
                )
            )
            Text(
                text = formattedStr,
                style = SRTheme.typography.caption.copy(
                    color = SRTheme.colors.surface.secondary
                )
            )
        }
    }
}
