/*
 * Renders the battle entry sheet for a collaboration room. The battle type picks the frame:
 * FENDANO draws a bear image above a tinted, round-topped card, and NORMAL draws a plain white
 * card. Device orientation then picks a portrait or landscape body. Each body shows the room image
 * with medals, a VS badge, room details and an action section, which holds a time bar and buttons
 * whose presence, labels and colours depend on BattleEntryStatus. The only local state is
 * showTimeDialog, which the time bar's dropdown sets and TimeSelectionDialog clears; a chosen time
 * goes out through onTimeSelected.
 */
package app.battle.invite

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import compose.components.BattleEntryHeader
import compose.components.RoomInfoText
import collaboration.menu.view.RoomMedalRow
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoomInfo
import app.battle.BattleType
import theme.AppTheme
import theme.InactiveButton
import theme.PrimaryColor
import theme.SecondaryColor
import theme.TimeBarBackground
import theme.TimeBarText
import compose.components.SectionDivider

/**
 * Stateless apart from the dialog flag: battleTime is only read, so the label changes only when
 * the caller passes a new value after onTimeSelected fires.
 */
@Composable
fun BattleEntryContent(
    modifier: Modifier = Modifier,
    battleEntryStatus: BattleEntryStatus,
    roomInfo: CollaborationRoomInfo,
    battleType: BattleType,
    battleTime: Int,
    onTimeSelected: (Int) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Kept with remember, not rememberSaveable, so the open dialog is lost if this composition is
    // recreated.
    var showTimeDialog by remember { mutableStateOf(false) }
    val titleRes = battleEntryStatus.titleRes(battleType)
    // One scroll state serves both branches; only one branch is composed at a time, so they never
    // share it at once.
    val scrollState = rememberScrollState()
    // Any orientation other than ORIENTATION_PORTRAIT, including undefined, gets the landscape
    // layout.
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    when (battleType) {
        BattleType.FENDANO -> {
            Box(
                modifier = modifier
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // zIndex(1f) draws the bear above the Column that follows. The Column's 120dp top
                // padding is less than the 160dp image, so the card slides 40dp under the bear's
                // lower edge.
                if (isPortrait) {
                    Image(
                        painter = painterResource(R.drawable.ic_fendano_bear),
                        contentDescription = null,
                        modifier = Modifier.height(160.dp).zIndex(1f),
                        contentScale = ContentScale.FillHeight,
                    )
                } else {
                    // In landscape the bear is capped at 480dp wide and bottom-aligned, so its
                    // lower part shows. With the 88dp top padding below, it overlaps the card by
                    // 62dp.
                    Image(
                        painter = painterResource(R.drawable.ic_fendano_bear),
                        contentDescription = null,
                        modifier = Modifier.height(150.dp).width(480.dp).zIndex(1f),
                        alignment = Alignment.BottomCenter,
                        contentScale = ContentScale.FillWidth,
                    )
                }
                // Modifier order matters here. The clips, white background and painted image come
                // after verticalScroll, so they scroll with the content and the header scrolls
                // too. The white background is clipped first, then the 4dp padding and a second
                // clip, so a 4dp white rim shows above the darkened image. The 60% black SrcOver
                // tint dims the background drawable under the white text.
                Column(
                    modifier = Modifier
                        .padding(top = if (isPortrait) 120.dp else 88.dp)
                        .verticalScroll(scrollState)
                        .clip(RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp))
                        .background(Color.White)
                        .padding(top = 4.dp)
                        .clip(RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp))
                        .paint(
                            painter = painterResource(R.drawable.bg_fendano),
                            contentScale = ContentScale.FillBounds,
                            colorFilter = ColorFilter.tint(Color.Black.copy(alpha = 0.6f), BlendMode.SrcOver),
                        ),
                ) {
                    BattleEntryHeader(isPortrait = isPortrait, titleRes = titleRes, isFendano = true)
                    if (isPortrait) {
                        // The lambda only raises the dialog flag; the dialog itself is composed at
                        // the end of this function.
                        PortraitLayout(battleEntryStatus, roomInfo, true, battleTime, { showTimeDialog = true }, onDismiss, onConfirm)
                    } else {
                        LandscapeLayout(battleEntryStatus, roomInfo, true, battleTime, { showTimeDialog = true }, onDismiss, onConfirm)
                    }
                }
            }
        }
        // Unlike FENDANO, the header here sits outside the scrolling Column, so it stays fixed while
        // the body scrolls.
        BattleType.NORMAL -> {
            // The background is drawn in the rounded shape without clip, so children are not
            // clipped to the corners.
            Column(
                modifier = modifier
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .background(Color.White, RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp)),
            ) {
                BattleEntryHeader(isPortrait = isPortrait, titleRes = titleRes, isFendano = false)
                Column(modifier = Modifier.verticalScroll(scrollState)) {
                    if (isPortrait) {
                        PortraitLayout(battleEntryStatus, roomInfo, false, battleTime, { showTimeDialog = true }, onDismiss, onConfirm)
                    } else {
                        LandscapeLayout(battleEntryStatus, roomInfo, false, battleTime, { showTimeDialog = true }, onDismiss, onConfirm)
                    }
                }
            }
        }
    }

    // Composed after the sheet in either branch. Dismissing only clears the flag, while a
    // selection reports the time first and then closes.
    if (showTimeDialog) {
        TimeSelectionDialog(
            battleTime,
            { showTimeDialog = false },
        ) { time ->
            onTimeSelected(time)
            // Cleared after the callback, so the caller gets the new time even though the dialog
            // leaves the composition on the next recomposition.
            showTimeDialog = false
        }
    }
}

/**
 * Splits the row 40/60 by weight: the image with the VS badge on the left, and the details and
 * actions on the right.
 */
@Composable
private fun LandscapeLayout(
    status: BattleEntryStatus,
    info: CollaborationRoomInfo,
    isFendano: Boolean,
    battleTime: Int,
    onTimeRequested: () -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = 60.dp, vertical = 36.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The height is fixed at 180dp before fillMaxSize, so fillMaxSize only stretches the box
        // across its weighted width. The two inner Boxes stack on top of each other.
        Box(modifier = Modifier.height(180.dp).weight(0.4f).fillMaxSize()) {
            Box(contentAlignment = Alignment.BottomStart) {
                AsyncImage(
                    model = info.roomImage,
                    contentDescription = null,
                    modifier = Modifier
                        .height(156.dp)
                        .fillMaxWidth()
                        .padding(end = 8.dp)
                        .clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop,
                )
                // Drawn after the image inside a BottomStart box, so the medals overlay the
                // image's bottom-left corner.
                RoomMedalRow(info.showGradeImage, info.roomMedalImageList)
            }
            // The image is 156dp tall in a 180dp box, so the 80dp badge anchored bottom-right
            // hangs below the image. The image's 8dp end padding leaves room at the edge.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
                Image(
                    painter = painterResource(if (isFendano) R.drawable.btn_fendano_vs else R.drawable.btn_vs),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp),
                )
            }
        }
        Spacer(modifier = Modifier.width(20.dp))
        // Weight 0.6 against the left side's 0.4; the 20dp spacer between them is taken out before
        // the weights are applied.
        Column(modifier = Modifier.fillMaxHeight().weight(0.6f)) {
            RoomDetailHeader(
                battleEntryStatus = status,
                roomName = info.roomName,
                followerNum = info.followerNum.toString(),
                genreName = info.genreName,
                isFendano = isFendano,
            )
            BattleActionSection(status, battleTime, isFendano, onTimeRequested, onDismiss, onConfirm)
        }
    }
}

/**
 * The Box, spacer, divider and column at top level are emitted straight into the caller's Column,
 * so they stack vertically there.
 */
@Composable
private fun PortraitLayout(
    status: BattleEntryStatus,
    info: CollaborationRoomInfo,
    isFendano: Boolean,
    battleTime: Int,
    onTimeRequested: () -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    Box {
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
                RoomMedalRow(info.showGradeImage, info.roomMedalImageList)
            }
            Spacer(modifier = Modifier.height(10.dp))
            RoomDetailHeader(
                battleEntryStatus = status,
                roomName = info.roomName,
                followerNum = info.followerNum.toString(),
                genreName = info.genreName,
                isFendano = isFendano,
            )
        }
        // Sits in a vertically scrolling parent, so fillMaxSize cannot fill height. The 134dp top
        // padding puts the 80dp badge at 134–214dp, straddling the 188dp image's bottom edge.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
            Image(
                painter = painterResource(if (isFendano) R.drawable.btn_fendano_vs else R.drawable.btn_vs),
                contentDescription = null,
                modifier = Modifier.padding(top = 134.dp, end = 12.dp).size(80.dp),
            )
        }
    }
    // The divider spans the full width because it sits outside the 20dp horizontal padding used
    // above.
    Spacer(modifier = Modifier.height(14.dp))
    SectionDivider(color = Color.LightGray)
    Column(modifier = Modifier.padding(20.dp)) {
        BattleActionSection(status, battleTime, isFendano, onTimeRequested, onDismiss, onConfirm)
    }
}

/**
 * Receives followerNum already formatted as a string; callers here pass followerNum.toString().
 */
@Composable
internal fun RoomDetailHeader(
    modifier: Modifier = Modifier,
    battleEntryStatus: BattleEntryStatus,
    roomName: String,
    followerNum: String,
    genreName: String,
    isFendano: Boolean,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = roomName,
            color = if (isFendano) Color.White else Color.Black,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Built by concatenation, e.g. the L_FOLLOWER text, then " : ", then "1200"; the separator
        // is not localised.
        RoomInfoText(isFendano, stringResource(R.string.L_FOLLOWER) + " : " + followerNum)
        RoomInfoText(isFendano, stringResource(R.string.L_GENRE) + " : " + genreName)
        Spacer(modifier = Modifier.height(10.dp))
        // Only REQUESTING shows the waiting message. A status change animates it in or out rather
        // than jumping the layout.
        AnimatedVisibility(
            visible = battleEntryStatus == BattleEntryStatus.REQUESTING,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            Column {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.L_WAITING_FOR_APPROVAL),
                    modifier = Modifier.fillMaxWidth(),
                    color = if (isFendano) Color.White else SecondaryColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}

/**
 * Shared by both layouts; it only converts the time to a label and forwards the callbacks.
 */
@Composable
private fun BattleActionSection(
    status: BattleEntryStatus,
    battleTime: Int,
    isFendano: Boolean,
    onTimeRequested: () -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // battleTime is in seconds; the label shows whole minutes
        val label = stringResource(R.string.L_BATTLE_TIME_MINUTE, battleTime / 60)
        // The label receives battleTime / 60 with integer division, so 90 becomes 1 and 30 becomes
        // 0.
        BattleTimeBar(status, label, onTimeRequested)
        Spacer(modifier = Modifier.height(16.dp))
        BattleActionButtons(status, isFendano, onDismiss, onConfirm)
    }
}

@Composable
private fun BattleActionButtons(
    status: BattleEntryStatus,
    isFendano: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier) {
        // REQUESTING has no cancel button, so its single action fills the whole row.
        val showCancel = status == BattleEntryStatus.INVITE || status == BattleEntryStatus.RECEIVED
        if (showCancel) {
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f).height(46.dp),
                shape = CircleShape,
                border = BorderStroke(1.dp, if (isFendano) Color.White else PrimaryColor),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = if (isFendano) Color.Transparent else Color.White,
                ),
            ) {
                val cancelLabel = when (status) {
                    BattleEntryStatus.INVITE -> stringResource(R.string.L_CANCEL)
                    BattleEntryStatus.RECEIVED -> stringResource(R.string.L_REJECT_BATTLE)
                    // Never shown, because showCancel excludes REQUESTING; the branch only keeps
                    // the when exhaustive.
                    BattleEntryStatus.REQUESTING -> ""
                }
                Text(
                    text = cancelLabel,
                    color = if (isFendano) Color.White else PrimaryColor,
                    fontWeight = FontWeight.Bold,
                    style = AppTheme.typography.button,
                )
            }
            // The gap exists only when both buttons are present.
            Spacer(modifier = Modifier.width(6.dp))
        }

        // With weight 1 the confirm button takes the full width when alone, or half beside the
        // cancel button. The REQUESTING button is SecondaryColor in both styles. Otherwise it is
        // white on FENDANO or PrimaryColor on NORMAL.
        TextButton(
            onClick = onConfirm,
            modifier = Modifier.weight(1f).height(46.dp),
            shape = CircleShape,
            colors = ButtonDefaults.textButtonColors(
                backgroundColor = if (!showCancel) SecondaryColor else if (isFendano) Color.White else PrimaryColor,
            ),
        ) {
            val confirmLabel = when (status) {
                BattleEntryStatus.INVITE -> stringResource(R.string.L_INVITE_BATTLE)
                // Accepting a FENDANO battle uses its own consent wording; NORMAL uses the start
                // title.
                BattleEntryStatus.RECEIVED -> if (isFendano) stringResource(R.string.L_FENDANO_BATTLE_CONSENT_CONFIRM)
                else stringResource(R.string.L_BATTLE_START_TITLE)
                BattleEntryStatus.REQUESTING -> stringResource(R.string.L_DELETE_BATTLE_INVITATION)
            }
            // The dark 0xFF2B0E0E text appears only on the white FENDANO button when a cancel
            // button is also shown; every other case uses white text.
            Text(
                text = confirmLabel,
                color = if (!showCancel) Color.White else if (isFendano) Color(0xFF2B0E0E) else Color.White,
                fontWeight = FontWeight.Bold,
                style = AppTheme.typography.button,
            )
        }
    }
}

/**
 * Pill-shaped bar that shows the time label with an optional dropdown button at its end.
 */
@Composable
private fun BattleTimeBar(
    status: BattleEntryStatus,
    text: String,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .height(50.dp)
            .fillMaxWidth()
            .background(TimeBarBackground, CircleShape),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the label take all the space left over, which pushes the dropdown to the
        // end.
        Text(
            text = text,
            modifier = Modifier.weight(1f).padding(start = 20.dp),
            color = TimeBarText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        // RECEIVED hides the dropdown, so the time is read-only for the receiving side. REQUESTING
        // shows it disabled in InactiveButton grey, and only INVITE can open the dialog.
        if (status != BattleEntryStatus.RECEIVED) {
            val enabled = status == BattleEntryStatus.INVITE
            TextButton(
                onClick = onOpen,
                modifier = Modifier.width(86.dp).padding(top = 8.dp, end = 8.dp, bottom = 8.dp),
                enabled = enabled,
                shape = CircleShape,
                colors = ButtonDefaults.textButtonColors(
                    backgroundColor = if (enabled) Color.Black else InactiveButton,
                ),
            ) {
                Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null)
            }
        }
    }
}
