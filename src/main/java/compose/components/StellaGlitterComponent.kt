/*
 * Shows a horizontal, scrollable strip of badge images loaded from URLs. StellaGlitterComponent
 * sizes a LazyRow, spaces items 6 dp apart and hands its scope to BadgeLazyRowContent, which adds
 * one AsyncImage per badge. A caller can pass its own LazyListState to drive or observe the scroll
 * position.
 */
package compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoomBadge

@Composable
fun StellaGlitterComponent(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    badges: List<OnLiveRoomBadge> = emptyList(),
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    badgeSize: Dp = defaultBadgeSize,
    placeholder: Painter? = null,
) {
    // The width and height size comes before the caller's modifier, which is chained after it;
    // Dp.Unspecified leaves that dimension unconstrained.
    LazyRow(
        modifier = Modifier
            .size(
                width = width,
                height = height
            )
            .then(modifier),
        state = state,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = { BadgeLazyRowContent(badges, badgeSize, placeholder, this) }
    )
}

fun BadgeLazyRowContent(
    badges: List<OnLiveRoomBadge>,
    badgeSize: Dp,
    placeholder: Painter?,
    lazyListScope: LazyListScope
) {
    // Items are keyed by badgeId, so each badge keeps its item state when the list changes; two
    // badges with the same badgeId break LazyRow's unique-key rule.
    lazyListScope.items(
        badges,
        key = { badgeKey(it) },
        itemContent = { badge ->
            AsyncImage(
                model = badge.imageUrl,
                contentDescription = null,
                modifier = Modifier.size(badgeSize),
                placeholder = placeholder,
                alignment = Alignment.Center
            )
        }
    )
}

private fun badgeKey(badge: OnLiveRoomBadge) = badge.badgeId

/**
 * Used as a square side when no badgeSize is passed, so each image is 30 dp by 30 dp.
 */
val defaultBadgeSize = 30.dp
