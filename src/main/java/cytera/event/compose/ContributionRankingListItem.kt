/*
 * Renders one row of a contribution ranking: the rank number in a fixed 40dp slot, the avatar, the
 * name filling the leftover width, and the points with a "pt" suffix. Every value is read from the
 * passed ContributionUser, and the composable keeps no state of its own.
 */
package cytera.event.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import coil.compose.AsyncImage
import java.text.NumberFormat
import jp.obtarel.showroom.data.source.remote.net.value.ContributionUser

/**
 * Called with no argument, it draws whatever a default-constructed ContributionUser holds.
 */
@Composable
fun ContributionRankingListItem(
    user: ContributionUser = ContributionUser(),
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The name Text is weighted, so it takes all leftover width. The Center arrangement
        // therefore leaves no visible gap, and the points end up at the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fixed 40dp square puts every avatar at the same horizontal position, however
            // many digits the rank has. Because propagateMinConstraints is false, the rank Text
            // measures at its own size and is centered rather than stretched.
            Box(
                modifier = Modifier.size(40.dp),
                contentAlignment = Alignment.Center,
                propagateMinConstraints = false
            ) {
                Text(
                    text = user.rank.toString(),
                    color = SRTheme.colors.text.primary,
                    style = SRTheme.typography.caption
                )
            }
            // A null contentDescription marks the avatar as decorative for accessibility services.
            AsyncImage(
                model = user.avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(9.dp))
            )
            Spacer(modifier = Modifier.width(8.dp))
            // A null name shows as empty text. A long name is cut to one line with an ellipsis, so
            // it cannot push the points out of the row.
            Text(
                text = user.name ?: "",
                modifier = Modifier.weight(1f),
                color = SRTheme.colors.text.primary,
                style = SRTheme.typography.caption.copy(fontWeight = FontWeight.Bold),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The default locale's number format adds digit grouping, so a point value of 12345
            // shows as "12,345pt" in a US locale.
            Text(
                text = "${NumberFormat.getNumberInstance().format(user.point)}pt",
                color = SRTheme.colors.text.primary,
                style = SRTheme.typography.caption.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}
