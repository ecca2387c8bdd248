/*
 * Renders a bottom sheet about a collaboration partner room: its image, medals, name, follower
 * count and genre, plus a follow button and an optional room-enter button.
 * CollaborationRoomInfoContent picks one of two layouts from the device orientation. Both layouts
 * get the same two click lambdas built from the private dispatch helpers, so each button press
 * ends as one RoomAction passed to onAction. The isAltAction flag runs through all of it: it
 * decides whether the enter-room button is shown and which action family the follow toggle emits.
 * No state is kept beyond the scroll position, and follow state is read from info on each
 * composition.
 */
package collaboration.menu.view

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.collaboration.action.CollaborationAction
import app.collaboration.action.NormalRoomCollaborationAction
import app.collaboration.action.RoomAction
import app.theme.FollowButtonColor
import app.theme.FollowingButtonColor
import app.theme.SRTheme
import coil.compose.AsyncImage
import compose.components.Divider
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoomInfo

@Composable
fun CollaborationRoomInfoContent(
    modifier: Modifier = Modifier,
    isAltAction: Boolean,
    info: CollaborationRoomInfo,
    onAction: (RoomAction) -> Unit,
) {
    // The scroll position is remembered across recompositions, so content taller than the sheet,
    // such as the stacked upright layout, can scroll without snapping back to the top.
    val scrollState = rememberScrollState()
    // true when the device is held upright; selects the portrait layout
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    // Navigation bar insets are applied before the background, so the rounded white sheet is drawn
    // inside the padded area above the system navigation bar.
    Column(
        modifier = modifier
            .windowInsetsPadding(WindowInsets.navigationBars)
            .background(Color.White, RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp)),
    ) {
        // The header is compact exactly when the upright, stacked layout is used, and isEnabled is
        // fixed to false here.
        CollabAndBattleBottomSheetHeader(
            isCompact = isLandscape,
            titleRes = R.string.L_COLLAB_GUEST_INFO,
            isEnabled = false,
        )

        // Only the body scrolls; the header stays fixed above it.
        Column(modifier = Modifier.verticalScroll(scrollState)) {
            // When the device is upright the stacked layout is chosen, otherwise the side-by-side
            // one; both receive identical callbacks.
            if (isLandscape) {
                PortraitLayout(
                    isAltAction,
                    info = info,
                    onSecondaryClick = { dispatchRoomSelect(onAction, info) },
                    onFollowClick = { dispatchFollowToggle(isAltAction, onAction, info) },
                )
            } else {
                LandscapeLayout(
                    isAltAction,
                    info = info,
                    onSecondaryClick = { dispatchRoomSelect(onAction, info) },
                    onFollowClick = { dispatchFollowToggle(isAltAction, onAction, info) },
                )
            }
        }
    }
}

/**
 * Always emits the normal-room watch-partner action with the room id, whatever isAltAction is.
 */
private fun dispatchRoomSelect(onAction: (RoomAction) -> Unit, info: CollaborationRoomInfo) {
    onAction(NormalRoomCollaborationAction.WatchCollaborationPartnerRoom(info.roomId))
}

/**
 * Chooses the action family by isAltAction: true sends the normal-room follow action, false the
 * collaboration one. Both carry the room id and the follow state as read at composition time, so
 * for a room already followed isFollowRoom is passed as true.
 */
private fun dispatchFollowToggle(isAltAction: Boolean, onAction: (RoomAction) -> Unit, info: CollaborationRoomInfo) {
    if (isAltAction) {
        onAction(NormalRoomCollaborationAction.CollaborationPartnerFollow(info.roomId, info.isFollowRoom))
    } else {
        onAction(CollaborationAction.CollaborationPartnerFollow(info.roomId, info.isFollowRoom))
    }
}

/**
 * Side-by-side layout: the image box takes 40% and the details column 60% of the width left after
 * the 60dp side padding and the 20dp spacer.
 */
@Composable
fun LandscapeLayout(
    isAltAction: Boolean,
    info: CollaborationRoomInfo,
    onSecondaryClick: () -> Unit,
    onFollowClick: () -> Unit,
) {
    // landscape

    Row(
        modifier = Modifier.padding(horizontal = 60.dp, vertical = 36.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .height(140.dp)
                .weight(0.4f)
                .fillMaxSize(),
            contentAlignment = Alignment.BottomStart,
        ) {
            AsyncImage(
                model = info.roomImage,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop,
            )

            // Drawn after the image inside the Box, so the medal row overlays the image's
            // bottom-left corner.
            RoomMedalRow(showGradeImage = info.showGradeImage, roomMedalImageList = info.roomMedalImageList)
        }

        Spacer(modifier = Modifier.width(20.dp))

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.6f),
        ) {
            Text(
                info.roomName,
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Both detail lines pass false, so they render black at 70% alpha on one ellipsized
            // line.
            CollaboAndBattleDetailText(false, "${stringResource(R.string.L_FOLLOWER)} : ${info.followerNum}")
            CollaboAndBattleDetailText(false, "${stringResource(R.string.L_GENRE)} : ${info.genreName}")

            Spacer(modifier = Modifier.height(24.dp))

            CollabRoomInfoActionButtons(
                isFollowing = info.isFollowRoom,
                hasSecondaryAction = isAltAction,
                onSecondaryClick = onSecondaryClick,
                onFollowClick = onFollowClick,
            )
        }
    }
}

/**
 * Stacked layout that emits several siblings directly (info column, spacer, divider, buttons), so
 * it relies on being called inside a Column, as in CollaborationRoomInfoContent, to stack them
 * vertically.
 */
@Composable
fun PortraitLayout(
    isAltAction: Boolean,
    info: CollaborationRoomInfo,
    onSecondaryClick: () -> Unit,
    onFollowClick: () -> Unit,
) {
    // portrait
    Column(modifier = Modifier.padding(horizontal = 20.dp)) {
        Box(contentAlignment = Alignment.BottomStart) {
            AsyncImage(
                model = info.roomImage,
                contentDescription = null,
                modifier = Modifier
                    .height(188.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop,
            )

            RoomMedalRow(showGradeImage = info.showGradeImage, roomMedalImageList = info.roomMedalImageList)
        }

        Spacer(modifier = Modifier.height(10.dp))

        Text(info.roomName, color = Color.Black, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(4.dp))
        CollaboAndBattleDetailText(false, "${stringResource(R.string.L_FOLLOWER)} : ${info.followerNum}")
        CollaboAndBattleDetailText(false, "${stringResource(R.string.L_GENRE)} : ${info.genreName}")

        Spacer(modifier = Modifier.height(10.dp))
    }

    // Placed outside the padded column so the divider spans the full sheet width.
    Spacer(modifier = Modifier.height(14.dp))
    Divider()

    // The 20dp padding on all sides lines the buttons up with the 20dp horizontal padding of the
    // info column above.
    CollabRoomInfoActionButtons(
        modifier = Modifier.padding(20.dp),
        isFollowing = info.isFollowRoom,
        hasSecondaryAction = isAltAction,
        onSecondaryClick = onSecondaryClick,
        onFollowClick = onFollowClick,
    )
}

/**
 * Both buttons have weight 1f, so with the secondary button shown they split the row evenly around
 * a 6dp gap; without it the follow button fills the whole row.
 */
@Composable
fun CollabRoomInfoActionButtons(
    modifier: Modifier = Modifier,
    isFollowing: Boolean,
    hasSecondaryAction: Boolean,
    onSecondaryClick: () -> Unit,
    onFollowClick: () -> Unit,
) {
    val secondButtonPadding = 6.dp
    val height = 46.dp

    Row(modifier = modifier) {
        if (hasSecondaryAction) {
            OutlinedButton(
                onClick = onSecondaryClick,
                modifier = Modifier
                    .weight(1f)
                    .height(height),
                shape = CircleShape,
                border = BorderStroke(1.dp, Color.DarkGray),
                colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.White),
            ) {
                Text(text = stringResource(R.string.L_ROOM_ENTER))
            }
            Spacer(modifier = Modifier.width(secondButtonPadding))
        }
        // Follow state picks both color and label: isFollowing true gives FollowingButtonColor
        // with the remove-follow text, false gives FollowButtonColor with the follow text.
        TextButton(
            onClick = onFollowClick,
            modifier = Modifier
                .weight(1f)
                .height(height),
            shape = CircleShape,
            colors = ButtonDefaults.textButtonColors(
                backgroundColor = if (isFollowing) FollowingButtonColor else FollowButtonColor,
            ),
        ) {
            Text(
                text = stringResource(if (isFollowing) R.string.L_REMOVE_FOLLOW else R.string.L_DO_FOLLOW),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = SRTheme.typography.button,
            )
        }
    }
}

/**
 * withShadow true renders white and false renders black; either way alpha is set to 0.7 and the
 * text is clipped to one ellipsized line.
 */
@Composable
fun CollaboAndBattleDetailText(withShadow: Boolean, text: String) {
    Text(
        text = text,
        color = (
            if (withShadow) {
                Color.White
            } else {
                Color.Black
            }
            ).copy(alpha = 0.7f),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = SRTheme.typography.caption,
    )
}
