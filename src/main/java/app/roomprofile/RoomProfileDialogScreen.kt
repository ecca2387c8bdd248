/*
 * Draws a room's profile as a pop-up from one UiModel and keeps no state of its own. Every tap is
 * passed up through a callback, so the caller decides what following, muting, blocking or
 * reporting does. The layout is a single centred column inside showPopupLayout. Optional parts
 * (the description, medals, SNS links and the mute/block/report row) are left out entirely when
 * the model has nothing for them.
 */
package app.roomprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.room.ui.MuteBlockButton
import app.room.ui.ReportButton
import app.room.viewmodel.RoomProfileDialogViewModel.UiModel
import app.theme.SRTheme
import app.userprofile.MedalRow
import app.userprofile.SnsRow
import app.userprofile.linkedText
import coil.compose.AsyncImage
import compose.components.DefaultTextButton
import compose.components.SRClickableText
import compose.components.showPopupLayout
import jp.obtarel.showroom.R

/**
 * The room profile pop-up: image and name (both open the room), level, rank, genre, followers,
 * description links, medals, SNS links, follow and user profile buttons, and the mute/block/report
 * menu unless uiModel.ignoreHateMenu.
 */
@Composable
fun RoomProfileDialogScreen(
    uiModel: UiModel,
    onClose: () -> Unit,
    onRoomClick: () -> Unit,
    onUserProfileClick: (String) -> Unit,
    onSnsUrlClick: (String) -> Unit,
    onMedalClick: () -> Unit,
    onFollowClick: () -> Unit,
    onProfileClick: () -> Unit,
    onHideNoticeClick: () -> Unit,
    onViewProfileClick: () -> Unit,
    onBlockClick: () -> Unit,
    onBlockConfirmClick: () -> Unit,
    onReportClick: () -> Unit,
    onReportConfirmClick: () -> Unit,
) {
    showPopupLayout(modifier = Modifier.fillMaxWidth(), onClose = onClose) {
        // The card is held between 320 and 360 dp wide, and its children are spaced 8 dp apart.
        Column(
            modifier = Modifier
                .sizeIn(minWidth = 320.dp, maxWidth = 360.dp)
                .background(SRTheme.colors.background.dialog)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Square room images get 8 dp rounded corners and all others are clipped to a circle;
            // tapping the image runs the same onRoomClick as tapping the name.
            AsyncImage(
                modifier = Modifier
                    .size(90.dp)
                    .clip(if (uiModel.isRoomImageSquare) RoundedCornerShape(8.dp) else CircleShape)
                    .clickable(onClick = onRoomClick),
                model = uiModel.roomImage,
                contentDescription = uiModel.roomName,
            )
            Text(
                modifier = Modifier.clickable(onClick = onRoomClick),
                text = uiModel.roomName,
                color = SRTheme.colors.textPrimary,
                style = SRTheme.typography.title,
            )
            // Joins level, rank, genre and followers with " / " after dropping empty parts; e.g.
            // with an empty rank and genre, only the level and follower texts remain with one
            // separator. The level part always holds at least a space, so it is never dropped.
            Text(
                text = listOf(
                    stringResource(R.string.L_ROOM_LEVEL) + " " + uiModel.roomLevel,
                    uiModel.showRank,
                    uiModel.genre,
                    stringResource(R.string.L_X_FOLLOWER, uiModel.followerCount.toString()),
                ).filter { it.isNotEmpty() }.joinToString(" / "),
                color = SRTheme.colors.subText,
                style = SRTheme.typography.caption,
            )
            // An empty description skips the linked text entirely, so no blank gap is left.
            if (uiModel.description.isNotEmpty()) {
                val description = linkedText(uiModel.description)
                // A tap looks up a "URL" annotation at exactly the tapped offset and passes its
                // item to onUserProfileClick; taps outside a link do nothing, and long taps are
                // ignored.
                SRClickableText(
                    text = description,
                    style = SRTheme.typography.body.copy(color = SRTheme.colors.textPrimary),
                    onClick = { offset ->
                        description.getStringAnnotations("URL", offset, offset).firstOrNull()
                            ?.let { onUserProfileClick(it.item) }
                    },
                    onLongClick = {},
                )
            }
            if (uiModel.hasMedals()) MedalRow(uiModel.medalList, onMedalClick)
            if (uiModel.hasSnsList()) SnsRow(uiModel.snsList, onSnsUrlClick)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // The label follows isFollow, but both states run the same onFollowClick, so the
                // caller must decide whether to follow or unfollow.
                DefaultTextButton(
                    onClick = onFollowClick,
                    text = stringResource(if (uiModel.isFollow) R.string.L_REMOVE_FOLLOW else R.string.L_DO_FOLLOW),
                )
                DefaultTextButton(onClick = onProfileClick, text = stringResource(R.string.L_PROFILE))
            }
            // When ignoreHateMenu is true, this whole row is omitted, and none of the mute, block
            // or report callbacks can fire.
            if (!uiModel.ignoreHateMenu) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // The mute callbacks map to onHideNoticeClick and onViewProfileClick, and the
                    // blocked state maps to onBlockConfirmClick, so the screen's parameter names
                    // differ from the button's.
                    MuteBlockButton(
                        muteBlockButtonType = uiModel.muteBlockButton,
                        onBlockClick = onBlockClick,
                        onBlockedClick = onBlockConfirmClick,
                        onMuteClick = onHideNoticeClick,
                        onMutedClick = onViewProfileClick,
                    )
                    ReportButton(
                        reportButtonType = uiModel.reportButton,
                        onReportClick = onReportClick,
                        onReportedClick = onReportConfirmClick,
                    )
                }
            }
        }
    }
}
