/*
 * Draws one collaboration room as a tappable card: a thumbnail with an optional live tag, a title
 * with an optional badge, three detail lines and an arrow, plus an optional caution strip attached
 * below the card. `CollaborationRoomCard` works out, before layout, the label and badge drawables,
 * the caution text and whether the room's regulation status matches the status passed in. Those
 * values then decide the card's corner shape and whether a dimmed overlay that blocks clicks
 * covers the card. `DetailText` gives each detail line the same muted single-line style.
 */
package collaboration.menu.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import restriction.ViewingRestriction
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.BroadcastLabelType
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationCautionTextGenerator
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge
import jp.obtarel.showroom.R
import app.theme.SRTheme
import app.theme.cautionBackgroundColor
import app.theme.color28
import app.theme.color30
import app.theme.onLiveBackgroundColor

/**
 * The caller's `modifier` goes only on the inner card `Box`, not on the outer `Column`, so the
 * caution strip is outside any size or padding it sets. `onClick` fires only when no overlay is
 * drawn.
 */
@Composable
fun CollaborationRoomCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    room: CollaborationRoom,
    viewingRestrictionStatus: ViewingRestriction,
) {
    val context = LocalContext.current
    val viewingRestriction = ViewingRestriction.fromValue(room.regulationStatus)
    // This is true only when the room's parsed regulation status equals
    // `viewingRestrictionStatus`; the overlay below is drawn whenever it is false.
    val isRestrictRoom = viewingRestriction == viewingRestrictionStatus
    // This is null when no caution applies; that null choice sets both the corner shape and
    // whether the strip under the card exists.
    val cautionText = CollaborationCautionTextGenerator.generate(
        context = context,
        isApplicable = isRestrictRoom,
        roomAgeRestrictionType = room.ageRestrictionType,
    )
    // The `when` covers every enum case with no `else`, so adding a label or badge type stops
    // compiling until it gets a drawable or null.
    val broadCastLabelIconId: Int? = when (room.broadcastLabelType) {
        BroadcastLabelType.UNKNOWN -> null
        BroadcastLabelType.CLASSIC -> R.drawable.classic_label
        BroadcastLabelType.SALON -> R.drawable.salon_label
        BroadcastLabelType.BATTLE_OK -> R.drawable.battle_ok_label
    }
    val liverBadgeIconId: Int? = when (room.liverBadge) {
        LiverBadge.NONE -> null
        LiverBadge.OFFICIAL -> R.drawable.ic_official
        LiverBadge.SALON -> R.drawable.ic_salon
    }
    // The caution text is attached below the card, so the bottom corners stay square
    val cardShape = if (cautionText == null) {
        RoundedCornerShape(6.dp)
    } else {
        RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
    }
    // The caution strip is a sibling of the card, not a child, so it sits outside the dimmed
    // overlay and is not clickable.
    Column {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(
                    color = color28,
                    shape = cardShape,
                )
                .clickable(onClick = onClick)
        ) {
            // The image fills the full width but aligns its drawable to `CenterEnd`, so the label
            // sits in the card's top-right corner above the `Row`.
            broadCastLabelIconId?.also {
                Image(
                    modifier = Modifier
                        .height(18.dp)
                        .fillMaxWidth(),
                    painter = painterResource(id = it),
                    contentDescription = null,
                    alignment = Alignment.CenterEnd,
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With 5dp padding on each side of a 92dp image, this slot takes 102dp of width.
                Box(
                    modifier = Modifier
                        .padding(5.dp)
                        .size(92.dp)
                ) {
                    AsyncImage(
                        model = room.iconUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(6.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    // The comparison with `true` makes a null `isOnlive` count as not live.
                    if (room.isOnlive == true) {
                        Text(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 5.dp, bottom = 6.dp)
                                .background(
                                    color = onLiveBackgroundColor.copy(alpha = 0.8f),
                                    shape = RoundedCornerShape(1.dp),
                                )
                                .padding(horizontal = 4.dp),
                            text = "ON LIVE",
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = SRTheme.typography.body,
                        )
                    }
                }
                // `weight(1f)` gives this column all the width left between the 102dp thumbnail
                // slot and the 34dp arrow. It is top-aligned rather than centred like the rest of
                // the `Row`.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.Top)
                        .padding(horizontal = 4.dp)
                        .padding(top = 17.dp)
                ) {
                    val hasLiverBadge = liverBadgeIconId != null
                    // The id `"icon"` passed to `appendInlineContent` must match the key in
                    // `inlineContent` below, or no badge is drawn. `"[icon]"` is only the fallback
                    // text for that placeholder.
                    val title = buildAnnotatedString {
                        if (hasLiverBadge) {
                            appendInlineContent("icon", "[icon]")
                            append(" ")
                        }
                        append(room.title)
                    }
                    // The placeholder is sized in sp, so the badge scales with the font size like
                    // the title text around it.
                    val inlineContent = if (liverBadgeIconId != null) {
                        mapOf(
                            "icon" to InlineTextContent(
                                Placeholder(
                                    width = 16.sp,
                                    height = 16.sp,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                                )
                            ) {
                                Image(
                                    painter = painterResource(id = liverBadgeIconId),
                                    contentDescription = null,
                                )
                            }
                        )
                    } else {
                        emptyMap()
                    }
                    // The badge counts as part of the first line, so a long title is cut to two
                    // lines with an ellipsis after the badge.
                    Text(
                        text = title,
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        inlineContent = inlineContent,
                        style = SRTheme.typography.body,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // When a badge is shown, the detail lines are indented 2dp.
                    Column(
                        modifier = Modifier.padding(start = (if (hasLiverBadge) 2 else 0).dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        // Each line is a localized label joined to a description with `" : "`;
                        // `DetailText` cuts it to one line.
                        DetailText(stringResource(R.string.L_SHOW_GRADE) + " : " + room.firstDescription)
                        DetailText(stringResource(R.string.L_FOLLOWER) + " : " + room.secondDescription)
                        DetailText(stringResource(R.string.L_GENRE) + " : " + room.thirdDescription)
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                }
                Icon(
                    modifier = Modifier.width(34.dp),
                    painter = painterResource(id = R.drawable.ic_right_arrow),
                    contentDescription = null,
                    tint = Color.White,
                )
            }
            // The branch order sets priority. If a collaboration is live now, that message wins
            // even when the feature is also off. The feature-off message shows only when no
            // collaboration is live.
            val descriptionTextId: Int? = when {
                room.isCollaborationLiveNow -> R.string.L_COLLABORATION_CANNOT_APPLY_LIVE_NOW
                !room.isCollaborationEnabled -> R.string.L_COLLABORATION_CANNOT_APPLY_FEATURE_OFF
                else -> null
            }
            // Two worked cases. If the statuses match and the room is live now, the overlay shows
            // the live-now message. If the statuses differ and the room is enabled but not live,
            // the overlay is drawn with no text. Only when the statuses match and
            // `descriptionTextId` is null does the card stay tappable.
            if (!isRestrictRoom || descriptionTextId != null) {
                // Dimmed overlay that consumes clicks so the card underneath cannot be tapped
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(color = Color.Black.copy(alpha = 0.5f))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {},
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The overlay is still drawn and still blocks clicks when there is no message
                    // to show.
                    descriptionTextId
                        ?.also {
                            Text(
                                modifier = Modifier.padding(horizontal = 8.dp),
                                text = stringResource(id = it),
                                color = Color.White,
                                textAlign = TextAlign.Center,
                            )
                        }
                }
            }
        }
        // The top corners are square and the bottom corners use the same 6dp radius as the card,
        // so the strip and the card read as one shape.
        cautionText?.also {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = cautionBackgroundColor,
                        shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 6.dp, bottomStart = 6.dp),
                    )
                    .padding(horizontal = 10.dp)
                    .padding(vertical = 5.dp),
                text = it,
                color = color30,
                style = SRTheme.typography.caption,
            )
        }
    }
}

/**
 * Each detail line is drawn as one line of white text at 70% opacity in caption style, ending in
 * an ellipsis when too long.
 */
@Composable
fun DetailText(
    text: String,
) {
    Text(
        text = text,
        color = Color.White.copy(alpha = 0.7f),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = SRTheme.typography.caption,
    )
}
