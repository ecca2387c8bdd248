/*
 * Renders the start-live confirmation dialog from the view model's state. It shows a spinner while
 * loading; once loaded, it shows a scrollable column with a title, cautions, a broadcast style
 * picture, a regulation note and cancel/confirm buttons. API errors from the view model are
 * collected into ApiErrorHandler, which toasts and cancels. Which blocks appear depends on the
 * live type, the collaboration flag, the age limit, the organizer restriction and the room
 * regulation, while resolveTitle and resolveDescription pick texts per live type. The broadcast
 * style is resolved once in the content and shared by the style picture, the change button and the
 * confirm callback.
 */
package feature.startlive.confirmation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import broadcast.menu.AgeLimit
import app.theme.Palette
import app.theme.SRTheme
import theme.getR40
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import jp.obtarel.showroom.data.source.remote.net.value.OrganizerBroadcastStyleRestriction
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import startlive.LiveType
import livestart.StartLiveViewModel
import compose.components.DialogButtonRow

/**
 * Entry point of the dialog: it observes the view model and hands every navigation callback
 * unchanged to the content, while errors end in onCancel through ApiErrorHandler.
 */
@Composable
fun StartLiveConfirmationScreen(
    viewModel: StartLiveViewModel = hiltViewModel(),
    onConfirm: (BroadcastStyle) -> Unit,
    onCancel: () -> Unit,
    onClickStyleDetail: (BroadcastStyle) -> Unit,
    onClickChangeRoomRegulation: () -> Unit,
    onClickChangeStyle: (BroadcastStyle) -> Unit,
) {
    // Collected with lifecycle awareness, so state updates are only gathered while the lifecycle
    // is at least started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // Keyed on Unit, so collection starts once when the screen enters composition and is not
    // restarted on recomposition; the handler keeps the context and onCancel captured at that
    // time.
    LaunchedEffect(Unit) {
        viewModel.apiErrors.collect(ApiErrorHandler(context, onCancel))
    }

    when (val state = uiState) {
        is ConfirmationState.Loading -> {
            // Square box with the same padding as the loaded column, so the dialog has a size
            // before content arrives.
            Box(
                modifier = Modifier
                    .padding(horizontal = 18.dp, vertical = 28.dp)
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = SRTheme.colors.brand.main
                )
            }
        }

        is ConfirmationState.Loaded -> {
            StartLiveConfirmationContent(
                uiState = state,
                onConfirm = onConfirm,
                onCancel = onCancel,
                onClickStyleDetail = onClickStyleDetail,
                onClickChangeStyle = onClickChangeStyle,
                onClickChangeRoomRegulation = onClickChangeRoomRegulation
            )
        }
    }
}

/**
 * Stateless body of the dialog: every value shown comes from the Loaded state, and every user
 * action is reported through the callbacks.
 */
@Composable
internal fun StartLiveConfirmationContent(
    uiState: ConfirmationState.Loaded,
    onConfirm: (BroadcastStyle) -> Unit,
    onCancel: () -> Unit,
    onClickStyleDetail: (BroadcastStyle) -> Unit,
    onClickChangeStyle: (BroadcastStyle) -> Unit,
    onClickChangeRoomRegulation: () -> Unit,
) {
    // Height of the window container, converted to dp
    val containerHeight = LocalWindowInfo.current.containerSize.height
    // Pixels to dp with the current density; for example 2400 px at density 3 gives 800 dp, and
    // the column below then caps at 90 %, that is 720 dp.
    val maxHeight = with(LocalDensity.current) { containerHeight.toDp() }
    // A nonzero hasBroadcastStyle is treated as a raw style value and takes priority; zero falls
    // back to the user's changed style, then to the default.
    val broadcastStyle = when {
        uiState.hasBroadcastStyle != 0 ->
            BroadcastStyle.fromValue(uiState.hasBroadcastStyle)

        else ->
            uiState.changedBroadcastStyle ?: uiState.defaultBroadcastStyle
    }
    val title = resolveTitle(uiState)
    val description = resolveDescription(uiState)
    val isRegularStart = isRegularStart(uiState)
    val isResume = uiState.liveType == LiveType.RESUME
    // Only when the age-limit API was not skipped: users under 16 and under 18 each get their own
    // note, and any other age gets none.
    val ageLimitDescription =
        if (!uiState.isApiAgeLimitSkipped) when (uiState.userAge) {
            AgeLimit.UNDER_16 -> stringResource(R.string.L_START_LIVE_CONFIRMATION_DESCRIPTION_1)
            AgeLimit.UNDER_18 -> stringResource(R.string.L_START_LIVE_CONFIRMATION_DESCRIPTION5)
            else -> null
        } else null

    // Height is capped at 90 % of the window and anything taller scrolls, so long texts and the
    // buttons stay reachable.
    Column(
        modifier = Modifier
            .padding(horizontal = 18.dp, vertical = 28.dp)
            .heightIn(max = maxHeight * 0.9f)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Despite its name, holds whether the title fits on exactly one line; it is set in
        // onTextLayout, so the first frame assumes false and the padding can change after layout.
        var lineCount by remember { mutableStateOf(false) }
        Text(
            text = title,
            style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center,
            onTextLayout = {
                lineCount = it.lineCount == 1
            },
        )
        Spacer(modifier = Modifier.height(8.dp))
        // A single-line title gets wider side padding for the texts below
        val small = when {
            lineCount -> 70.dp
            else -> 20.dp
        }
        // Non-resume starts show cautions above the style, then the change button and style notes;
        // the resume branch shows the description below the style instead.
        if (!isResume) {
            if (uiState.isLiveStartForCollaboration) {
                CollaborationStartCaution(small)
            }
            // An empty description is skipped together with its spacer, so no gap is left.
            if (description.isNotEmpty()) {
                Text(
                    text = description,
                    modifier = Modifier.padding(horizontal = small, vertical = 0.dp),
                    style = SRTheme.typography.body,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(6.dp))
            }
            ageLimitDescription?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(horizontal = small, vertical = 0.dp),
                    style = SRTheme.typography.body,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(6.dp))
            }
            // The picture reports the resolved style when tapped, so the detail screen opens for
            // the same style that confirm would send.
            StyleImageAndInfo(
                onClickStyleDetail = onClickStyleDetail,
                broadcastStyle = broadcastStyle
            )

            // The style can only be changed with no organizer restriction; any other restriction
            // value replaces the button with a grey notice.
            when (uiState.organizerBroadcastStyleRestriction) {
                OrganizerBroadcastStyleRestriction.NONE ->
                    TextButton(onClick = { onClickChangeStyle(broadcastStyle) }) {
                        Text(
                            text = stringResource(R.string.L_LIVE_SETTING_CHANGE_BUTTON),
                            style = SRTheme.typography.button
                        )
                    }

                else ->
                    Text(
                        text = stringResource(R.string.L_BROADCAST_STYLE_CHANGE_DISABLED_BY_ORGANIZER),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp),
                        style = SRTheme.typography.body.copy(color = getR40(), fontWeight = FontWeight.Normal)
                    )
            }

            // Two caution lines chosen by style: CLASSIC gets the classic pair, and every other
            // style gets the salon pair.
            val styleDescription = if (broadcastStyle == BroadcastStyle.CLASSIC) {
                stringResource(R.string.L_LIVE_START_CONFIRMATION_CAUTION_CLASSIC_BATTLE_UNAVAILABLE) +
                    "\n" +
                    stringResource(R.string.L_LIVE_START_CONFIRMATION_CAUTION_SALON_POINT_EXCLUDED)
            } else {
                stringResource(R.string.L_LIVE_START_CONFIRMATION_CAUTION_SALON_BATTLE_AVAILABLE) +
                    "\n" +
                    stringResource(R.string.L_LIVE_START_CONFIRMATION_CAUTION_CLASSIC_POINT_EXCLUDED)
            }
            Text(
                text = styleDescription,
                modifier = Modifier.fillMaxWidth(),
                style = SRTheme.typography.body.copy(color = getR40(), fontWeight = FontWeight.Normal)
            )
        } else {
            // Resume branch: the collaboration caution uses the title-dependent padding, while the
            // age note below always uses 70 dp.
            if (uiState.isLiveStartForCollaboration) {
                CollaborationStartCaution(small)

                // Stands in for the 12 dp spacer that follows the age note, so the gap before the
                // picture is the same either way.
                if (ageLimitDescription == null) {
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
            ageLimitDescription?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(horizontal = 70.dp, vertical = 0.dp),
                    style = SRTheme.typography.body,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
            StyleImageAndInfo(
                onClickStyleDetail = onClickStyleDetail,
                broadcastStyle = broadcastStyle
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Unlike the non-resume branch, the description is drawn even when empty, full width
            // and start-aligned.
            Text(
                text = description,
                modifier = Modifier.fillMaxWidth(),
                style = SRTheme.typography.body,
                textAlign = TextAlign.Start
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // NONE gives an empty string, but the tinted rounded box with its 6 dp vertical padding is
        // still drawn.
        Text(
            text = when (uiState.roomRegulation) {
                RoomRegulation.NONE -> ""
                RoomRegulation.ALLOWED -> stringResource(R.string.L_START_LIVE_CONFIRMATION_DESCRIPTION_4)
                RoomRegulation.RESTRICTED -> stringResource(R.string.L_START_LIVE_CONFIRMATION_DESCRIPTION_2)
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    if (SRTheme.colors.isLight) Color.Black.copy(alpha = 0.1f) else Palette.overlay,
                    RoundedCornerShape(4.dp)
                )
                .padding(vertical = 6.dp),
            style = SRTheme.typography.caption.copy(fontSize = 11.sp),
            textAlign = TextAlign.Center
        )
        // Regulation can only be changed for regular starts that are not collaborations; otherwise
        // a 16 dp spacer keeps the gap before the buttons.
        if (isRegularStart && !uiState.isLiveStartForCollaboration) {
            TextButton(onClick = onClickChangeRoomRegulation) {
                Text(
                    text = stringResource(R.string.L_START_LIVE_REGULATION_POPUP_TITLE),
                    style = SRTheme.typography.button
                )
            }
        } else {
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Confirm sends the same resolved style that the picture and the change button use.
        DialogButtonRow(
            onCancel = onCancel,
            onConfirm = { onConfirm(broadcastStyle) },
        )
    }
}

/**
 * Draws the style picture with an info icon centred over it; the click handler is on the picture,
 * and the icon has none of its own.
 */
@Composable
internal fun StyleImageAndInfo(
    onClickStyleDetail: (BroadcastStyle) -> Unit,
    broadcastStyle: BroadcastStyle
) {
    Box(contentAlignment = Alignment.Center) {
        // CLASSIC shows the classic picture, and any other style shows the salon picture.
        Image(
            painter = painterResource(
                if (broadcastStyle == BroadcastStyle.CLASSIC) R.drawable.classic_style else R.drawable.salon_style
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .clickable(onClick = {
                    onClickStyleDetail(broadcastStyle)
                }),
            contentScale = ContentScale.Fit,
        )
        Image(
            painter = painterResource(R.drawable.ic_style_info),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Every live type except RESUME and RESERVATION counts as a regular start; only those may change
 * the room regulation.
 */
private fun isRegularStart(uiState: ConfirmationState.Loaded): Boolean =
    uiState.liveType != LiveType.RESUME && uiState.liveType != LiveType.RESERVATION

/**
 * Exhaustive over live types. The collaboration title replaces the normal one only for NORMAL and
 * RESUME, and a missing price or reservation title becomes an empty string.
 */
@Composable
private fun resolveTitle(uiState: ConfirmationState.Loaded): String {
    return when (uiState.liveType) {
        LiveType.NORMAL -> when {
            uiState.isLiveStartForCollaboration -> stringResource(R.string.L_COLLABORATION_CONFIRM_START)
            else -> stringResource(R.string.L_LIVE_IS_STARTING)
        }

        LiveType.RESUME -> when {
            uiState.isLiveStartForCollaboration -> stringResource(R.string.L_COLLABORATION_CONFIRM_START)
            else -> stringResource(R.string.L_LIVE_IS_RESUMING)
        }

        // The price label fills the format argument; with no label the text is built with an empty
        // argument.
        LiveType.PREMIUM -> stringResource(
            R.string.L_PAID_LIVE_DESCRIPTION,
            uiState.priceLabel ?: ""
        )

        LiveType.RESERVATION -> uiState.reservationTitle ?: ""
        LiveType.BEGINNERS -> stringResource(R.string.L_START_BEGINNERS_LIVE_TITLE)
        LiveType.DISCOVERY -> stringResource(R.string.L_START_DISCOVERY_LIVE_TITLE)
    }
}

/**
 * Exhaustive over live types. RESUME, and PREMIUM or RESERVATION, each join two strings with a
 * newline, while the other types use a single string.
 */
@Composable
private fun resolveDescription(uiState: ConfirmationState.Loaded): String {
    return when (uiState.liveType) {
        LiveType.NORMAL -> stringResource(R.string.L_NORMAL_LIVE_DESCRIPTION2)
        LiveType.RESUME ->
            stringResource(R.string.L_VIEWER_TRANSFER_DESCRIPTION) +
                "\n" +
                stringResource(R.string.L_SETTINGS_TRANSFER_DESCRIPTION)

        LiveType.PREMIUM, LiveType.RESERVATION ->
            stringResource(R.string.L_PAID_LIVE_DESCRIPTION2) +
                "\n" +
                stringResource(R.string.L_PREMIUM_LIVE_VIEWING_RESTRICTION_DESCIPRTION)

        LiveType.BEGINNERS -> stringResource(R.string.L_START_BEGINNERS_LIVE_DESCRIPTION)
        LiveType.DISCOVERY -> stringResource(R.string.L_START_DISCOVERY_LIVE_DESCRIPTION)
    }
}

/**
 * Padding comes from the caller, so the caution lines up with the texts around it in both
 * branches.
 */
@Composable
private fun CollaborationStartCaution(paddingHorizontal: Dp) {
    Text(
        text = stringResource(id = R.string.L_COLLABORATION_START_CAUTION),
        modifier = Modifier.padding(horizontal = paddingHorizontal),
        style = SRTheme.typography.body,
        textAlign = TextAlign.Center
    )
}
