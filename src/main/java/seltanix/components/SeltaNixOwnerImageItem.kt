/*
 * Shows one image message from a TalkData item as a centred column: a header at the top, then a
 * rounded surface card with the sender name, the formatted timestamp and the image loaded from
 * mediaUrl. The header gets data.userImage, data.id and the two navigation callbacks, and the
 * image reports taps and long presses through onImageClick and onItemLongClick.
 */
package seltanix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import coil.compose.AsyncImage
import compose.components.clickableSingle
import jp.obtarel.showroom.data.source.remote.net.value.TalkData

@Composable
fun SeltaNixOwnerImageItem(
    data: TalkData = TalkData(),
    onItemLongClick: () -> Unit,
    onImageClick: () -> Unit,
    onPreviousClick: (Long) -> Unit,
    onNextClick: (Long) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 40.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The header sits outside the surface card, so it isn't drawn on the card's background or
        // inside its 5.dp padding.
        SeltaNixOwnerItemHeader(data.userImage, data.id, onPreviousClick, onNextClick)
        Column(
            modifier = Modifier
                .background(SRThemeOld.colors.surface, RoundedCornerShape(5.dp))
                .padding(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            SeltaNixOwnerInfoBase(
                title = data.userName,
                subtitle = data.timestampFormatted
            )
            // Only the bottom corners are clipped because the info row sits above the image inside
            // the card. FillWidth scales the image to the card's width and lets its height follow
            // the aspect ratio. The null contentDescription gives screen readers no label for it.
            AsyncImage(
                model = data.mediaUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(bottomStart = 5.dp, bottomEnd = 5.dp))
                    .clickableSingle(
                        role = Role.Image,
                        onClick = { onImageClick() },
                        onLongClick = onItemLongClick
                    ),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillWidth,
                filterQuality = FilterQuality.Low
            )
        }
    }
}
