/*
 * Renders a horizontal, lazily composed strip of followed live rooms, each shown as a circular
 * avatar inside a gradient ring with its name underneath, and ending with a "show all" tile.
 * OnLiveFollowers hosts the LazyRow and hands item building to populateFollowerRow. That function
 * lays out the items in a fixed order: an empty leading item, one OnLiveFollower per room, then
 * ShowAllButton. Both tiles share the same column layout and 62dp ring box so they line up. The
 * rings come from the two private draw helpers, which run inside drawBehind.
 */
package app.onlive.followers

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import coil.compose.rememberAsyncImagePainter
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom

/**
 * The index passed to onClickFollower is the room's position in followerRooms. The empty leading
 * item and the trailing button are not counted, so callers can index the same list directly.
 */
@Composable
internal fun OnLiveFollowers(
    modifier: Modifier = Modifier,
    followerRooms: List<OnLiveRoom>,
    onClickFollower: (index: Int) -> Unit,
    onClickAll: () -> Unit
) {
    // The 12dp spacing applies between every pair of items, including the empty first item and the
    // trailing button.
    LazyRow(
        modifier = modifier.padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        populateFollowerRow(followerRooms, onClickFollower, onClickAll)
    }
}

private fun LazyListScope.populateFollowerRow(
    list: List<OnLiveRoom>,
    onClickFollower: (index: Int) -> Unit,
    onClickAll: () -> Unit
) {
    // This item has no content, so it takes up no width. Because of spacedBy, it still adds one
    // 12dp gap before the first avatar, which insets the row's start by that amount.
    item {}
    itemsIndexed(list) { index, item ->
        val onClick = remember(onClickFollower, index) {
            {
                onClickFollower.invoke(index)
            }
        }
        OnLiveFollower(
            room = item,
            onClick = onClick
        )
    }
    item {
        ShowAllButton(onClick = onClickAll)
    }
}

@Composable
fun OnLiveFollower(
    modifier: Modifier = Modifier,
    room: OnLiveRoom,
    onClick: () -> Unit
) {
    // The clickable modifier sits on the whole column, so both the avatar and the name respond to
    // taps. The column is as wide as its widest child, here the 64dp text, plus 1dp of padding on
    // each side.
    Column(
        modifier = Modifier
            .padding(horizontal = 1.dp)
            .background(Color.Transparent, RoundedCornerShape(4.dp))
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The square image is used only when it is a non-empty string; otherwise the room's
        // regular image URL is loaded.
        val imageUrl = if (room.imageSquare.isNotEmpty()) {
            room.imageSquare
        } else {
            room.image
        }
        // The 56dp avatar is centered in the 62dp box. drawCircle uses the default radius of 31dp
        // with a 2dp stroke centered on that circle, so the ring spans 30dp to 32dp from the
        // center. That leaves a 2dp gap outside the 28dp avatar radius.
        Box(
            modifier = modifier
                .size(62.dp)
                .drawBehind {
                    drawBlueGradient(2.dp, this)
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = rememberAsyncImagePainter(imageUrl),
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }
        // The fixed 64dp width, single line and ellipsis keep long names from widening the tile.
        Text(
            text = room.mainName,
            modifier = Modifier.width(64.dp),
            fontSize = 10.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun ShowAllButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // This uses the same padding, spacing and 62dp ring box as OnLiveFollower, so the button
    // aligns with the avatars beside it.
    Column(
        modifier = Modifier
            .padding(horizontal = 1.dp)
            .background(Color.Transparent, RoundedCornerShape(4.dp))
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Box(
            modifier = modifier
                .size(62.dp)
                .drawBehind {
                    drawOrangeGradient(2.dp, this)
                },
            contentAlignment = Alignment.Center
        ) {
            // The background is painted in the circle shape, and the icon is centered within it.
            Box(
                modifier = modifier
                    .size(56.dp)
                    .background(AppColors.iconBackground, CircleShape)
                    .clip(CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Color.Unspecified disables tinting, so the drawable's own colors are drawn.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_followers),
                    contentDescription = null,
                    modifier = Modifier.size(25.dp),
                    tint = Color.Unspecified
                )
            }
            Image(
                painter = rememberAsyncImagePainter(""),
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
            )
        }
        Text(
            text = stringResource(R.string.L_ALL),
            modifier = Modifier.width(64.dp),
            color = Color(0xFF03E4F2),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
    }
}

// Draws a gradient ring around the follower's avatar.
private fun drawBlueGradient(
    radius: Dp,
    drawScope: DrawScope
) {
    // Converting from Dp to pixels needs the draw scope's density, which is why the conversion
    // runs inside that scope.
    val radiusInPx = with(drawScope) { radius.toPx() }
    // The radius argument is used as the stroke width, not as the circle's radius. Offset.Zero to
    // Offset.Infinite runs the gradient diagonally from the top-left to the bottom-right of the
    // drawing area. Below the 0.15 stop, the first color is drawn solid.
    drawScope.drawCircle(
        brush = Brush.linearGradient(
            0.15f to Color(0xFF03B0FF),
            1.00f to Color(0xFFF00E96),
            start = Offset.Zero,
            end = Offset.Infinite
        ),
        style = Stroke(
            width = radiusInPx
        )

    )
}

// Draws a gradient ring around the "show all" icon.
private fun drawOrangeGradient(
    radius: Dp,
    drawScope: DrawScope
) {
    val radiusInPx = with(drawScope) { radius.toPx() }
    // This uses the same diagonal span and stroke handling as drawBlueGradient, but with four
    // color stops spread across the gradient instead of two.
    drawScope.drawCircle(
        brush = Brush.linearGradient(
            0.15f to Color(0xFF12B5FF),
            0.33f to Color(0xFFFFC940),
            0.58f to Color(0xFFFF4B4B),
            1.00f to Color(0xFFFC5AFF),
            start = Offset.Zero,
            end = Offset.Infinite
        ),
        style = Stroke(
            width = radiusInPx
        )
    )
}
