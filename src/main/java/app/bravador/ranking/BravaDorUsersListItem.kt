/*
 * Draws one row of a supporter ranking: the rank, the avatar, the name and the point total, left
 * to right. The rank box and the avatar are both fixed at 40dp, and the spacers are fixed widths,
 * so only the name's width varies. The default SupportUser() lets callers invoke it with no
 * argument.
 */
package app.bravador.ranking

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
import jp.obtarel.showroom.data.source.remote.net.value.SupportUser
import java.text.NumberFormat

@Composable
fun ItemContent(user: SupportUser = SupportUser()) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.size(40.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = user.rank.toString(),
                    color = SRTheme.colors.text.primary,
                    style = SRTheme.typography.body
                )
            }
            // No content description is given, so accessibility services skip the avatar; it is
            // clipped to 9dp rounded corners at the same 40dp as the rank box.
            AsyncImage(
                user.avatarUrl,
                null,
                Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(9.dp))
            )
            Spacer(Modifier.width(8.dp))
            // A null name shows as empty text. weight(1f) gives the name only the width left after
            // the fixed parts and the points, so a long name is cut to one line with an ellipsis
            // instead of pushing the points out of the row.
            Text(
                text = user.name ?: "",
                modifier = Modifier.weight(1f),
                color = SRTheme.colors.text.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SRTheme.typography.body.copy(fontWeight = FontWeight.Bold)
            )
            Spacer(Modifier.width(4.dp))
            // The default locale's number format adds grouping separators with no space before the
            // suffix, so 12345 reads "12,345pt" under a US locale.
            Text(
                text = NumberFormat.getNumberInstance().format(user.point) + "pt",
                color = SRTheme.colors.text.primary,
                style = SRTheme.typography.body.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}
