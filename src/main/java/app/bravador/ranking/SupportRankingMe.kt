/*
 * Draws one support-ranking row as a rounded, bordered 60dp card showing a rank label and value,
 * the supporter's avatar, name and point total. Everything shown comes from the two parameters, a
 * SupportUser and a preformatted rank string. Both parameters have defaults, so the composable can
 * be called with no arguments. Colors and text styles come from SRTheme.
 */
package app.bravador.ranking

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
import androidx.compose.foundation.layout.wrapContentWidth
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
import coil.compose.AsyncImage
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.SupportUser

/**
 * The rank is displayed exactly as passed, so any formatting or ordinal text must be done by the
 * caller; the empty default leaves the value line blank.
 */
@Composable
fun SupportRankingMe(
    user: SupportUser = SupportUser(),
    rank: String = "",
) {
    // The background is drawn first and the border over it, both with the same 10dp corners.
    // Padding comes after both, so it insets only the content and not the drawn edges.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(
                color = SRTheme.colors.background.base.primary,
                shape = RoundedCornerShape(10.dp),
            )
            .border(
                width = 2.dp,
                color = SRTheme.colors.surface.value,
                shape = RoundedCornerShape(10.dp),
            )
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Rank label and value stacked in a fixed-width column
            Column(
                modifier = Modifier.wrapContentWidth().width(40.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This label always shows the same string resource, whatever the rank value is.
                Text(
                    stringResource(R.string.L_RANKING_PRESENT),
                    style = SRTheme.typography.caption.copy(
                        color = SRTheme.colors.surface.value,
                        fontWeight = FontWeight.Bold,
                    ),
                )
                Text(
                    text = rank,
                    color = SRTheme.colors.onSurface.value,
                    style = SRTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
                )
            }
            // A null content description makes the avatar decorative, so accessibility services
            // skip it.
            AsyncImage(
                model = user.avatarUrl,
                contentDescription = null,
                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(9.dp))
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Weight 1 gives the name all the row width left after the fixed-size items. A long
            // name is cut to one line with an ellipsis, and a null name shows as empty text.
            Text(
                text = user.name ?: "",
                modifier = Modifier.weight(1f),
                color = SRTheme.colors.onSurface.value,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SRTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Grouping depends on the default locale. For example, 1234567 points shows as
            // "1,234,567pt" in a locale that groups digits with commas.
            Text(
                text = String.format("%,d", user.point) + "pt",
                color = SRTheme.colors.onSurface.value,
                style = SRTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
            )
        }
    }
}
