/*
 * Renders a clickable image that switches between an on and an off favorite drawable based on
 * isFavorite. The button holds no state of its own, so the caller must flip isFavorite in onClick.
 * By default onClick does nothing.
 */
package app.pastevent.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import jp.obtarel.showroom.R

@Composable
fun PastEventFavoriteButton(
    modifier: Modifier = Modifier,
    isFavorite: Boolean,
    onClick: () -> Unit = {}
) {
    Image(
        painter = painterResource(
            id = if (isFavorite)
                R.drawable.ic_past_event_favorite_button_on
            else
                R.drawable.ic_past_event_favorite_button_off
        ),
        contentDescription = "",
        modifier = modifier.clickable(
            onClick = onClick
        )
    )
}
