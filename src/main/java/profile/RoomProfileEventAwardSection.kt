/*
 * Renders a room profile's event awards in two forms. A compact section shows at most six awards
 * from the profile model, followed by a see-all link. A full-screen expanded list is fed by a
 * paging flow. Both forms draw each award with the same private row composable. The expanded
 * screen collects the paging flow into lazy paging items and passes them to a LazyListScope
 * extension, which turns each loaded entry into either a year heading or an award row, while
 * navigation is left to the caller through the see-all and close callbacks.
 */
package profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import coil.compose.AsyncImage
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EventAward
import jp.obtarel.showroom.data.source.remote.net.value.EventAwardSeparators
import feature.profile.RoomProfileAwardUiState
import theme.AppTheme
import compose.components.clickableSingle as appClickable
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.systemBarsPadding
import profile.compose.RoomProfileUiModel
import profile.compose.RoomProfileContentTitle

@Composable
private fun RoomProfileEventAwardItem(
    award: EventAward = EventAward()
) {
    // One award row: a fixed-size icon, a 10dp gap, then the award text, centred vertically and
    // padded 20dp at the sides so it lines up with the year headings in the expanded list.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon loads from the award's image URL and has no content description, so
        // accessibility services skip it and read only the text.
        AsyncImage(
            model = award.imageUrl,
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        // The weight(1f) gives the text all width left after the 24dp icon and the gap, so long
        // award text wraps instead of pushing the row wider.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            Text(
                text = award.text,
                style = AppTheme.typography.body
            )
        }
    }
}

@Composable
fun RoomProfileEventAwardSection(
    uiModel: RoomProfileUiModel,
    onSeeAllAwardsClick: () -> Unit
) {
    // Caps the compact section at six entries: with ten awards, subList(0, 6) keeps indices 0 to
    // 5, while a list of six or fewer is used as is.
    val displayedAwards = if (uiModel.eventAwardList.size > 6) {
        uiModel.eventAwardList.subList(0, 6)
    } else {
        uiModel.eventAwardList
    }

    // With no awards the function returns before emitting any layout, so neither the title nor the
    // see-all link takes space on the profile.
    if (displayedAwards.isEmpty()) {
        return
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background.primary)
    ) {
        RoomProfileContentTitle(
            stringResource(id = R.string.L_ROOM_PROFILE_EVENT_AWARD_SECTION_TITLE)
        )
        Spacer(modifier = Modifier.height(10.dp))
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // A plain Column with forEach is used rather than a lazy list because the count is
            // bounded at six.
            displayedAwards.forEach { award ->
                RoomProfileEventAwardItem(award = award)
            }
        }
        // The see-all link is shown whenever at least one award exists, even when all awards
        // already fit in the six shown.
        Box(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth()
                .appClickable(true, onClick = onSeeAllAwardsClick) {},
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.L_ROOM_PROFILE_EVENT_AWARD_SECTION_SEE_ALL),
                style = AppTheme.typography.label.copy(
                    color = AppTheme.colors.text.accent,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
}

@Composable
fun RoomProfileEventAwardSectionExpanded(
    uiModel: RoomProfileAwardUiState,
    onCloseClick: () -> Unit,
) {
    // Remembering the list state keeps the scroll position across recompositions of this screen.
    val listState = rememberLazyListState()
    // Collecting the paging flow here ties loading to composition; reading items by index later is
    // what lets paging fetch further pages.
    val paginatedList = uiModel.eventAwardPaginatedList.collectAsLazyPagingItems()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.secondary)
    ) {
        // Inner padding keeps content clear of the system bars, while the outer box's secondary
        // background still fills the area behind them.
        Column(
            modifier = Modifier
                .systemBarsPadding()
                .fillMaxSize()
                .background(AppTheme.colors.background.primary)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(AppTheme.colors.background.secondary)
            ) {
                // The back arrow is tinted for the current dark or light theme and closes the
                // screen through onCloseClick.
                Image(
                    painter = painterResource(id = R.drawable.ic_left_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .size(15.dp)
                        .align(Alignment.CenterStart)
                        .appClickable(onClick = onCloseClick) {},
                    colorFilter = ColorFilter.tint(
                        if (AppTheme.colors.isDark) {
                            AppTheme.colors.icon.onDark
                        } else {
                            AppTheme.colors.icon.onLight
                        }
                    )
                )

                // Both the arrow and the title are aligned inside the same Box, so the title stays
                // centred in the 48dp bar regardless of the arrow's width.
                Text(
                    text = stringResource(id = R.string.L_ROOM_PROFILE_EVENT_AWARD_FRAGMENT_TITLE),
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.Center),
                    style = AppTheme.typography.label.copy(fontWeight = FontWeight.SemiBold)
                )
            }

            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                state = listState
            ) {
                buildExpandedItems(paginatedList)
            }
        }
    }
}

// Paged awards, interleaved with year headers
private fun LazyListScope.buildExpandedItems(
    paginatedList: LazyPagingItems<EventAwardSeparators>
) {
    items(
        count = paginatedList.itemCount,
        key = paginatedList.itemKey()
    ) { index ->
        when (val item = paginatedList[index]) {
            null -> Unit
            is EventAwardSeparators.ItemSeparator -> {
                val year = item.year
                // A separator entry becomes a heading with its year text, starting at the same
                // 20dp inset as the award rows.
                Text(
                    text = if (year.isEmpty()) "" else year,
                    modifier = Modifier
                        .padding(start = 20.dp, top = 10.dp)
                        .fillMaxWidth(),
                    style = AppTheme.typography.heading
                )
            }
            is EventAwardSeparators.ItemList -> {
                // Award entries reuse the compact section's row, so both forms look the same.
                RoomProfileEventAwardItem(award = item.data)
            }
        }
    }
}
