package compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.theme.AppTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.MedalItem

/**
 * Default edge length of each medal image, used as itemSpacing.
 */
private val LargeSpacing = 30.dp
private val SmallSpacing = 15.dp

/**
 * Renders a row of favorite medals.
 *
 * @param modifier Modifier applied after the size of the LazyRow container
 * @param medals List of favorite medal items to display
 * @param state LazyListState for managing the list's scrolling state
 * @param horizontalPadding Width of the list
 * @param verticalPadding Height of the list
 * @param itemSpacing Size of each medal image
 * @param arrowSpacing Size of the "show more" arrow
 * @param arrowTint Tint color of the "show more" arrow
 * @param placeholder Placeholder image shown while the medal image loads
 * @param showArrow Boolean indicating whether to display the "show more" arrow
 * @param onMedalListClick Callback triggered when a medal is clicked
 */
@Composable
fun FavoriteMedalsComponent(
    modifier: Modifier = Modifier,
    medals: List<MedalItem> = emptyList(),
    state: LazyListState = rememberLazyListState(),
    horizontalPadding: Dp = Dp.Unspecified,
    verticalPadding: Dp = Dp.Unspecified,
    itemSpacing: Dp = LargeSpacing,
    arrowSpacing: Dp = SmallSpacing,
    arrowTint: Color = AppTheme.colors.icon.tint,
    placeholder: Painter? = null,
    showArrow: Boolean = false,
    onMedalListClick: () -> Unit
) {
    // With an empty list and showArrow false the row has no items at all.
    LazyRow(
        state = state,
        modifier = Modifier.size(horizontalPadding, verticalPadding).then(modifier),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LazyRowContent(
            medals = medals,
            showArrow = showArrow,
            itemSpacing = itemSpacing,
            onMedalListClick = onMedalListClick,
            placeholder = placeholder,
            arrowSpacing = arrowSpacing,
            arrowTint = arrowTint
        )
    }
}

private fun LazyListScope.LazyRowContent(
    medals: List<MedalItem>,
    showArrow: Boolean,
    itemSpacing: Dp,
    onMedalListClick: () -> Unit,
    placeholder: Painter?,
    arrowSpacing: Dp,
    arrowTint: Color
) {
    // Lazy keys must be unique, so two medals with the same medalId in one list make Compose
    // throw.
    items(
        count = medals.size,
        key = { index ->
            val item = medals[index]
            medalKey(item)
        }
    ) { index ->
        val item = medals[index]
        // Every medal fires the same onMedalListClick with no index, so the caller cannot tell
        // which medal was tapped.
        AsyncImage(
            model = item.medalImage,
            contentDescription = item.medalName,
            modifier = Modifier
                .size(itemSpacing)
                .clickableSingle(
                    onClick = onMedalListClick
                ) {},
            placeholder = placeholder,
            alignment = Alignment.Center
        )
    }

    if (showArrow) {
        // The arrow is always the last item and has no key.
        item {
            Image(
                painter = painterResource(R.drawable.arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(arrowSpacing),
                colorFilter = ColorFilter.tint(arrowTint)
            )
        }
    }
}

private fun medalKey(it: MedalItem) = it.medalId
