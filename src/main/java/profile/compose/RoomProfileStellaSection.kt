/*
 * Lists acquired stellas: a 40dp header bar with a medium-weight title, a 10dp gap, then one
 * StellaItem row per OnLiveRoomStella in list order. Each row shows a 48dp async-loaded image
 * beside a text column. That column holds the genre name, prefixed with "#" in the highlight
 * colour, with the description below it. The caller's modifier is chained after fillMaxWidth, so
 * it can add padding or background to the whole section. An empty list renders only the header and
 * the gap.
 */
package profile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.DesignTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoomStella
import coil.compose.AsyncImage
@Composable
fun RoomProfileStellaSection(
    modifier: Modifier = Modifier,
    stellas: List<OnLiveRoomStella> = listOf(),
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
    ) {
        // Fixed 40dp bar; the 20dp horizontal padding insets the title from both edges, and
        // CenterStart keeps it vertically centred at the left.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(color = AppTheme.colors.headerBackground)
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = stringResource(R.string.L_ACQUIRED_STELLA),
                style = DesignTheme.typography.overline1.copy(fontWeight = FontWeight.Medium)
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Column is not lazy, so every stella row is composed at once, including rows off screen.
        stellas.forEach {
            StellaItem(
                stella = it
            )
        }
    }
}

@Composable
fun StellaItem(
    stella: OnLiveRoomStella
) {
    // Padding comes before fillMaxWidth, so the 20dp insets are taken out of the full width;
    // spacedBy puts 10dp between the image and the text.
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The genre name doubles as the content description, so accessibility services announce
        // the image by genre.
        AsyncImage(
            model = stella.imageUrl,
            contentDescription = stella.roomGenreName,
            modifier = Modifier.size(48.dp)
        )

        // weight(1f) gives the text column all width left after the 48dp image and the spacing, so
        // long descriptions wrap within the row.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = "#${stella.roomGenreName}",
                style = DesignTheme.typography.overline1.copy(
                    color = DesignTheme.colors.highlight.primary,
                    fontWeight = FontWeight.Black
                )
            )
            Text(
                text = stella.description,
                style = DesignTheme.typography.overline1.copy(
                    color = DesignTheme.colors.text.primary
                )
            )
        }
    }
}
