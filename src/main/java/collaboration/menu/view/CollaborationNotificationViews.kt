/*
 * Builds the bottom sheet shown when a collaboration request is received: a fixed title header
 * above a scrolling body that picks a portrait or landscape arrangement from the current
 * configuration orientation. Both arrangements show the same pieces: a room image with a medal row
 * and an optional label badge stacked on it, the subtitle, a snooze row and a pair of action
 * buttons. No state is held here. isOn and every callback come from the caller, and the snooze row
 * reports the inverted isOn through onSwitchChanged, so the caller must pass the new value back
 * for the radio and the buttons to update.
 */
package collaboration.menu.view

import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.OutlinedButton
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.components.Divider
import app.theme.getColor14
import app.theme.getColor15
import app.theme.getColor16
import app.theme.getColor35
import coil.compose.AsyncImage
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.BroadcastLabelType

/**
 * Lays out two equal-width pill buttons. Each has weight 1f, so in a 326dp row each is (326 - 6) /
 * 2 = 160dp wide after the 6dp spacer. The primary button is always enabled. The secondary button
 * is disabled while isOn is true, and its background switches from getColor35 to getColor14 to
 * match, so once the snooze option is selected only the primary action can be taken.
 */
@Composable
private fun ActionButtons(
    isOn: Boolean,
    onClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
    ) {
        OutlinedButton(
            modifier = Modifier
                .weight(1f)
                .height(46.dp),
            onClick = onClick,
            shape = CircleShape,
            border = BorderStroke(1.dp, Color.Blue),
            colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.White),
            content = { Text(text = stringResource(R.string.L_WATCH_WITHOUT_OPTING_IN)) },
        )
        Spacer(modifier = Modifier.width(6.dp))
        TextButton(
            modifier = Modifier
                .weight(1f)
                .height(46.dp),
            onClick = onSecondaryClick,
            enabled = !isOn,
            shape = CircleShape,
            colors = ButtonDefaults.textButtonColors(backgroundColor = if (isOn) getColor14() else getColor35()),
            content = { Text(text = stringResource(R.string.L_OPT_IN)) },
        )
    }
}

/**
 * Draws a centered title between a 20dp and a 15dp gap. The modifier is applied to the Text, not
 * to the enclosing Column. isEnabled chooses white text or black at 75% alpha, and the trailing
 * Divider is drawn only when isCompact is false.
 */
@Composable
fun CollabAndBattleBottomSheetHeader(
    modifier: Modifier = Modifier,
    isCompact: Boolean,
    @StringRes titleRes: Int,
    isEnabled: Boolean,
) {
    Column {
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            modifier = modifier.fillMaxWidth(),
            text = stringResource(titleRes),
            color = if (isEnabled) Color.White else Color.Black.copy(alpha = 0.75f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(15.dp))
        if (!isCompact) {
            Divider()
        }
    }
}

@Composable
fun CollaborationNotificationContent(
    modifier: Modifier = Modifier,
    isOn: Boolean,

    // callbacks
    onSwitchChanged: (Boolean) -> Unit,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,

    // 画像・テキストデータ
    imageUrl: String,
    subtitle: String,
    medalName: String,
    members: List<String>,
    labelType: BroadcastLabelType = BroadcastLabelType.UNKNOWN
) {
    // Drives only the inner body's scrolling, so the header stays fixed while the content below it
    // scrolls.
    val scrollState = rememberScrollState()
    val configuration = LocalConfiguration.current
    // Any orientation other than portrait, including an undefined one, takes the landscape branch
    // below and also makes the header draw its divider.
    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    // UNKNOWN, the default, yields null, which makes both layouts skip the badge image; each other
    // label maps to its own drawable.
    val badgeRes = when (labelType) {
        BroadcastLabelType.UNKNOWN -> null
        BroadcastLabelType.CLASSIC -> R.drawable.style_label_classic
        BroadcastLabelType.SALON -> R.drawable.style_label_salon
        BroadcastLabelType.BATTLE_OK -> R.drawable.style_label_battle_ok
    }

    // windowInsetsPadding comes before background, so the white sheet with 40dp top corners is
    // drawn inside the navigation bar inset rather than behind it.
    Column(
        modifier = modifier
            .windowInsetsPadding(WindowInsets.navigationBars)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp),
            ),
        verticalArrangement = Arrangement.Top,
    ) {
        // In portrait the header omits its divider, and PortraitLayout draws its own divider above
        // the buttons instead. isEnabled is false, so the title is drawn in translucent black on
        // the white sheet.
        CollabAndBattleBottomSheetHeader(
            isCompact = isPortrait,
            titleRes = R.string.L_COLLAB_REQUEST_RECEIVED,
            isEnabled = false,
        )

        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
        ) {
            // Both branches get identical arguments. The snooze lambda negates isOn, so a tap on
            // an unselected row requests true and a tap on a selected row requests false.
            if (isPortrait) {
                /* Portrait Content */
                PortraitLayout(
                    imageUrl = imageUrl,
                    subtitle = subtitle,
                    medalName = medalName,
                    members = members,
                    badgeRes = badgeRes,
                    isOn = isOn,
                    onSnoozeClick = { onSwitchChanged(!isOn) },
                    onPrimaryClick = onPrimaryClick,
                    onSecondaryClick = onSecondaryClick
                )
            } else {
                /* Landscape Content */
                LandscapeLayout(
                    imageUrl = imageUrl,
                    subtitle = subtitle,
                    medalName = medalName,
                    members = members,
                    badgeRes = badgeRes,
                    isOn = isOn,
                    onSnoozeClick = { onSwitchChanged(!isOn) },
                    onPrimaryClick = onPrimaryClick,
                    onSecondaryClick = onSecondaryClick
                )
            }
        }
    }
}

// ---------------- Landscape Layout ----------------
@Composable
private fun LandscapeLayout(
    imageUrl: String,
    subtitle: String,
    medalName: String,
    members: List<String>,
    badgeRes: Int?,
    isOn: Boolean,
    onSnoozeClick: () -> Unit,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit
) {
    // After the 60dp horizontal padding and the 20dp spacer, the remaining width is split 40/60
    // between the image box and the text column by their weights.
    Row(
        modifier = Modifier.padding(horizontal = 60.dp, vertical = 36.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The box is fixed at 140dp high. Its children stack in call order, so the medal row is
        // drawn over the image and the badge over both.
        Box(
            modifier = Modifier
                .height(140.dp)
                .weight(0.4f)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop,
            )

            RoomMedalRow(medalName, members)

            // The badge overrides the box's center alignment: it is pinned to the bottom-end
            // corner, inset 12dp from the end and 9dp from the bottom, and scaled to 29dp high.
            badgeRes?.let { res ->
                Image(
                    painter = painterResource(res),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 12.dp, bottom = 9.dp)
                        .height(29.dp),
                )
            }
        }
        Spacer(modifier = Modifier.width(20.dp))
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.6f),
        ) {
            Text(
                text = subtitle,
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The snooze row and the buttons sit inside the 60% column, so in landscape the
            // buttons share that column's width, not the full sheet.
            SnoozeOption(isOn = isOn, onClick = onSnoozeClick)
            Spacer(modifier = Modifier.height(12.dp))
            ActionButtons(
                isOn = isOn,
                onClick = onPrimaryClick,
                onSecondaryClick = onSecondaryClick,
            )
        }
    }
}

// ---------------- Portrait Layout ----------------
@Composable
private fun PortraitLayout(
    imageUrl: String,
    subtitle: String,
    medalName: String,
    members: List<String>,
    badgeRes: Int?,
    isOn: Boolean,
    onSnoozeClick: () -> Unit,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit
) {
    // Only the image block, the subtitle and the snooze row are inside this column with 20dp side
    // padding.
    Column(
        modifier = Modifier.padding(horizontal = 20.dp),
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // The image sets the box's size: 188dp high and full width, cropped to fill, with 10dp
            // rounded corners.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .height(188.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop,
            )
            RoomMedalRow(medalName, members)
            badgeRes?.let { res ->
                Image(
                    painter = painterResource(res),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 12.dp, bottom = 9.dp)
                        .height(29.dp),
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = subtitle,
            color = Color.Black,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(10.dp))
        SnoozeOption(isOn = isOn, onClick = onSnoozeClick)
    }
    // These three calls sit outside the padded Column, so they are placed in the caller's
    // scrolling Column. The Divider spans the full sheet width, and the buttons get their own 20dp
    // padding on every side.
    Spacer(modifier = Modifier.height(14.dp))
    Divider()
    ActionButtons(
        modifier = Modifier.padding(20.dp),
        isOn = isOn,
        onClick = onPrimaryClick,
        onSecondaryClick = onSecondaryClick,
    )
}

/**
 * Renders a 36dp tappable strip holding a radio button and a label. The whole row and the radio
 * button both call onClick, so a tap anywhere on the strip toggles once. The radio button only
 * reflects isOn and holds no state of its own.
 */
@Composable
private fun SnoozeOption(
    isOn: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(color = getColor16(), shape = RoundedCornerShape(4.dp))
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(
            selected = isOn,
            onClick = onClick,
            modifier = Modifier
                .background(color = Color.White, shape = CircleShape)
                .size(20.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = getColor35(),
                unselectedColor = getColor15(),
            ),
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The integer 10 is passed as the format argument of the string resource.
        Text(
            text = stringResource(R.string.L_HIDE_REQUEST_FOR_MINUTES, 10),
            fontSize = 12.sp,
            color = Color.Black.copy(alpha = 0.6f),
        )
    }
}
