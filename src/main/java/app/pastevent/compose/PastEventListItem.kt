/*
 * Draws one past-event row by layering PastEventListEventInfo under a top-right favorite marker in
 * a Box. The marker is a tappable toggle when showFavoriteButton is true, a static badge when only
 * isFavorite is true, and absent otherwise. Every callback reports event.eventId.
 */
package app.pastevent.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Event

@Composable
fun PastEventListItem(
    event: Event.ExpectedEvent,
    showFavoriteButton: Boolean,
    isFavorite: Boolean,
    onItemClick: (eventId: Int) -> Unit = {},
    onFavoriteClick: (eventId: Int) -> Unit = {},
    onUnfavoriteClick: (eventId: Int) -> Unit = {},
) {
    Box {
        // Leave room on the right for the favorite badge when one is shown
        val contentPadding = if (!showFavoriteButton && !isFavorite) {
            PaddingValues(0.dp)
        } else {
            PaddingValues(end = 20.dp)
        }
        PastEventListEventInfo(
            event,
            contentPadding,
            { onItemClick(event.eventId) },
        )

        if (showFavoriteButton) {
            // The toggle picks its callback from the isFavorite passed in. The caller must update
            // isFavorite after a tap, or later taps keep firing the same callback.
            PastEventFavoriteButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 3.dp, y = (-3).dp),
                isFavorite = isFavorite,
                onClick = {
                    if (isFavorite) {
                        onUnfavoriteClick(event.eventId)
                    } else {
                        onFavoriteClick(event.eventId)
                    }
                },
            )
        } else if (isFavorite) {
            Image(
                painter = painterResource(R.drawable.ic_past_event_favorite_button_on),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 3.dp, y = (-3).dp),
            )
        }
    }
}
