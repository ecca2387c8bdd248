/*
 * Shows a fixed-height ranking card with up to three supporters. The top-level composable keeps
 * only users ranked 1 to 3, sorts them by rank and remembers the result per list instance. The
 * card body then walks three slots and draws either a filled row or a dashed placeholder row for
 * each. Both row composables use the same layout of rank label, 24dp avatar and two caption lines,
 * so filled and empty slots line up.
 */
package app.bravador.ranking

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.SupportUser
import theme.AppTheme
import app.quest.ui.Cell

/**
 * The filter and sort rerun only when a different velbeFen list is passed. Users with equal
 * rank keep their input order because the sort is stable.
 */
@Composable
fun SupportUserRankingCell(modifier: Modifier = Modifier, velbeFen: List<SupportUser>, onClick: () -> Unit) {
    // Only the top three supporters, ordered by rank
    val velbeFenState = remember(velbeFen) { mutableStateOf(velbeFen.filter { it.rank in 1..3 }.sortedWith { o1, o2 -> o1.rank.compareTo(o2.rank) }) }
    // The card asks for a 114dp height, and the inner Column fills that height with SpaceBetween
    // so the three rows are spread across it.
    Cell(
        modifier = modifier.height(114.dp),
        title = stringResource(id = R.string.L_EVENT_CONTRIBUTOR_RANKING_CARD_TITLE),
        navigation = stringResource(id = R.string.L_LIVER_SUPPORT_CONTRIBUTOR_RANKING_CARD_NAVIGATION),
        onClick = onClick,
        content = {
            val items = velbeFenState.value
            Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.SpaceBetween) {
                // Three slots are always drawn, so the card keeps its shape when there are fewer
                // supporters. Slots are filled by list position, not by rank value: with only
                // ranks 1 and 3 present, slot two shows the rank-3 user and slot three shows the
                // empty row labelled 3.
                for (rank in 1..3) {
                    // getOrNull returns null past the end of the filtered list, so a single
                    // supporter leaves slots two and three empty.
                    val user = items.getOrNull(rank - 1)
                    if (user != null) {
                        SupportUserRankingListItem(user)
                    } else {
                        SupportUserRankingEmptyItem(rank)
                    }
                }
            }
        }
    )
}

@Composable
private fun SupportUserRankingListItem(user: SupportUser) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The label is the user's own rank, not the slot number.
        Text(text = user.rank.toString(), style = AppTheme.typography.caption.copy(lineHeight = 10.sp))
        // The bundled avatar drawable is shown while the URL loads.
        AsyncImage(
            model = user.avatarUrl,
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            placeholder = painterResource(id = R.drawable.avatar),
            filterQuality = FilterQuality.High
        )
        Column {
            // A null name becomes an empty line, and long names are cut to one line with an
            // ellipsis.
            Text(
                text = user.name ?: "",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.caption.copy(fontWeight = FontWeight.Bold, lineHeight = 10.sp)
            )
            // %,d groups digits with the default locale's separator, so 1234567 becomes
            // "1,234,567pt" where that separator is a comma.
            Text(
                text = "${String.format("%,d", user.point)}pt",
                maxLines = 1,
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.accent.primary, lineHeight = 10.sp)
            )
        }
    }
}

@Composable
private fun SupportUserRankingEmptyItem(rank: Int) {
    // Mirrors the filled row's layout with disabled-colour dashes, so empty slots keep the same
    // alignment.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Here the label is the slot number, since there is no user.
        Text(text = "$rank", style = AppTheme.typography.caption.copy(lineHeight = 10.sp))
        Image(painter = painterResource(id = R.drawable.ic_avatar_silhouette), contentDescription = "", modifier = Modifier.size(24.dp))
        Column {
            Text(
                text = "ーーーーー",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.caption.copy(
                    color = AppTheme.colors.text.disabled,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 10.sp
                )
            )
            Text(
                text = "- - - pt",
                maxLines = 1,
                style = AppTheme.typography.caption.copy(
                    color = AppTheme.colors.text.disabled,
                    lineHeight = 10.sp
                )
            )
        }
    }
}
