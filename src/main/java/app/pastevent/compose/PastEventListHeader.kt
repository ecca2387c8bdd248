/*
 * Draws the one-line header strip above the past-event list: a title and event count on the left,
 * an optional favorite tally, and a sort button at the end. Every value arrives as a parameter,
 * and sort changes leave only through onSortTypeChange. The header keeps no state, so the caller
 * must pass the new currentSortType back in for the button to change.
 */
package app.pastevent.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SRTheme
import app.api.SortType
import jp.obtarel.showroom.R

@Composable
fun PastEventListHeader(
    eventCount: Int,
    favoriteCount: Int,
    favoriteLimit: Int = 3,
    showFavorite: Boolean = false,
    currentSortType: SortType,
    onSortTypeChange: (SortType) -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(28.dp)
            .background(SRTheme.colors.button.primary),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Weight 1f gives this group whatever width remains after the favorite tally and sort
        // button are measured. On a narrow screen the title and count therefore ellipsize instead
        // of pushing those controls off the row.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                stringResource(id = R.string.L_PAST_EVENT_TITLE),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold, lineHeight = 13.sp),
            )
            // The count is formatted into the string resource, so the resource decides its wording
            // and where the number appears.
            Text(
                stringResource(id = R.string.L_PAST_EVENT_COUNT, eventCount),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SRTheme.typography.caption.copy(fontWeight = FontWeight.Bold, lineHeight = 10.sp),
            )
        }

        // When showFavorite is false the tally is left out entirely, and the sort button sits
        // right after the weighted group.
        if (showFavorite) {
            Row(
                modifier = Modifier.padding(start = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    stringResource(R.string.L_FAVORITE),
                    style = SRTheme.typography.caption.copy(fontWeight = FontWeight.Bold, lineHeight = 10.sp),
                )
                Image(
                    painter = painterResource(R.drawable.ic_past_event_favorite),
                    contentDescription = ""
                )
                // The numbers are shown raw with no clamping. For example, 2 favorites with the
                // default limit of 3 reads 2/3, and a count above the limit is shown as it is.
                Text(
                    text = "$favoriteCount/$favoriteLimit",
                    style = SRTheme.typography.caption.copy(fontWeight = FontWeight.Bold, lineHeight = 10.sp),
                )
            }
        }
        PastEventListSortButton(
            Modifier.padding(start = 8.dp),
            currentSortType,
            onSortTypeChange,
        )
    }
}
