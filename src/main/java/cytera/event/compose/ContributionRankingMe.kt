/*
 * Renders the current user's own entry in a contribution ranking as a 60dp card with a rounded
 * border: a label above the rank text, then the avatar, the name and the formatted points. Unlike
 * the list row, the rank arrives as a ready-made string parameter rather than from the
 * ContributionUser, so the caller decides how it is formatted. No state is kept here.
 */
package cytera.event.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import coil.compose.AsyncImage
import java.text.NumberFormat
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ContributionUser

/**
 * Both parameters have defaults. If rank is left empty, the label appears above a blank line.
 */
@Composable
fun ContributionRankingMe(
    user: ContributionUser = ContributionUser(),
    rank: String = "",
) {
    // Modifier order matters here. The background and border are drawn with the same 10dp rounded
    // shape over the full 60dp box. The padding comes afterwards, so it insets only the content by
    // 10dp on each side and leaves the border alone.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(SRTheme.colors.background.primary, RoundedCornerShape(10.dp))
            .border(2.dp, SRTheme.colors.border.primary, RoundedCornerShape(10.dp))
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 40dp column matches the width of the rank slot in ContributionRankingListItem.
            // wrapContentHeight lets the two stacked texts set the column's height, and the card
            // centers it vertically.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .width(40.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The label takes the border color rather than the text color, which ties it
                // visually to the card outline.
                Text(
                    text = stringResource(R.string.L_RANKING_PRESENT),
                    style = SRTheme.typography.body.copy(
                        color = SRTheme.colors.border.primary,
                        fontWeight = FontWeight.Bold
                    )
                )
                Text(
                    text = rank,
                    color = SRTheme.colors.text.primary,
                    style = SRTheme.typography.caption
                )
            }
            // The avatar is decorative, with no content description, and is clipped to 9dp corners
            // like the one in the list row.
            AsyncImage(
                model = user.avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(9.dp))
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The weight makes the name take the leftover width, keeping the points at the right
            // edge. A null name renders as empty, and a long name is ellipsized to one line.
            Text(
                text = user.name ?: "",
                modifier = Modifier.weight(1f),
                color = SRTheme.colors.text.primary,
                style = SRTheme.typography.caption.copy(fontWeight = FontWeight.Bold),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // This gap before the points is 8dp, while the list row uses 4dp.
            Spacer(modifier = Modifier.width(8.dp))
            // NumberFormat.getInstance() returns the default locale's general number format, the
            // same as getNumberInstance() in the list row. A value of 1500 therefore shows as
            // "1,500pt" in a US locale.
            Text(
                text = "${NumberFormat.getInstance().format(user.point)}pt",
                color = SRTheme.colors.text.primary,
                style = SRTheme.typography.caption.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}
