/*
 * Renders the collaboration menu bottom sheet for one room: a cropped header image with overlays,
 * the room's title and three description lines, an optional request note, and an action area
 * chosen by the concrete `CollaborationBottomSheetState` subtype. The only state held here is
 * `countTime`, the minutes left before a rejected request is auto-cancelled. In the Reject state,
 * a `LaunchedEffect` refreshes it once a minute, and it decides both whether the cancel-request
 * button appears and which text the disabled button shows. Every user action is passed out through
 * the callback parameters.
 */
package collaboration.menu.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.BroadcastLabelType
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBottomSheetState
import kotlin.math.ceil
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.delay
import request.CollaborationRequest
import theme.AppTheme
import theme.ApplyButtonBackground
import theme.ApproveButtonBackground
import theme.RejectButtonBackground
import theme.RequestNoteTextColor
import theme.SheetBackground

/**
 * `canStartCollaboration` picks which Approve callback fires and which label that button shows.
 * `showGradeImage` and `roomMedalImageList` are passed unchanged to `RoomMedalRow`.
 */
@OptIn(ExperimentalTime::class)
@Composable
internal fun CollaborationMenuBottomSheetContent(
    bottomSheetState: CollaborationBottomSheetState.VisibleState,
    canStartCollaboration: Boolean,
    showGradeImage: String,
    roomMedalImageList: List<String>,
    onClickApply: (roomId: Int) -> Unit,
    onClickJoinAndStart: () -> Unit,
    onClickStartCollaboration: () -> Unit,
    onClickDelete: (params: CollaborationRequest.Delete) -> Unit,
) {
    val scrollState = rememberScrollState()
    // Holds whole minutes remaining, rounded up. It is only read in the Reject state, where 0
    // means no countdown is running, so the sheet shows the canceled text and no cancel button.
    var countTime by remember { mutableLongStateOf(0L) }

    if (bottomSheetState is CollaborationBottomSheetState.Reject) {
        // The value is compared against `epochSeconds` below, so it must hold a Unix time in
        // seconds.
        val autoCancelTimeStamp: Long? = bottomSheetState.autoCancelTimeStamp?.toLong()
        if (autoCancelTimeStamp != null) {
            // 情報更新時にCoroutineを初期化して、カウントダウンを再開
            LaunchedEffect(key1 = autoCancelTimeStamp) {
                val clock = Clock.System
                // Example: a deadline 150 s away shows ceil(150/60) = 3. After one minute, 90 s
                // remain and it shows 2. After another minute, 30 s remain and it shows 1. At the
                // next check the deadline has passed, so the loop exits. Because it only checks
                // once a minute, 0 can arrive up to a minute after the deadline.
                while (clock.now().epochSeconds < autoCancelTimeStamp) {
                    val currentTime: Long = clock.now().epochSeconds
                    // Clamps to 0 in case the clock passes the deadline between the loop check and
                    // this read.
                    val remainingTime: Long = (autoCancelTimeStamp - currentTime).coerceAtLeast(0L)
                    // remaining minutes, rounded up
                    countTime = ceil(remainingTime.toDouble() / 60).toLong()
                    // This suspension is cancelled when the key changes or the Reject branch
                    // leaves composition, so a new timestamp restarts the countdown from scratch.
                    delay(1.minutes)
                }
                // Also reached at once if the deadline had already passed, since the loop body
                // never runs in that case.
                countTime = 0L
            }
        } else {
            // No deadline for this request, so no countdown is shown.
            LaunchedEffect(key1 = null) {
                countTime = 0L
            }
        }
    }

    // Insets padding is applied before scrolling so the whole scrollable area stays above the
    // navigation bar. Scrolling lets the sheet fit on short screens.
    Column(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.navigationBars)
            .verticalScroll(scrollState)
            .fillMaxWidth()
            .background(SheetBackground),
    ) {
        // `UNKNOWN` maps to no drawable, which skips the label overlay entirely.
        val labelResId: Int? = when (bottomSheetState.room.broadcastLabelType) {
            BroadcastLabelType.UNKNOWN -> null
            BroadcastLabelType.CLASSIC -> R.drawable.style_label_classic
            BroadcastLabelType.SALON -> R.drawable.style_label_salon
            BroadcastLabelType.BATTLE_OK -> R.drawable.style_label_battle_ok
        }

        // Children are drawn in order, so the medal row and the label sit on top of the room icon.
        // The label is pinned to the bottom-end corner.
        Box {
            AsyncImage(
                model = bottomSheetState.room.iconUrl,
                contentDescription = null,
                modifier = Modifier.height(211.dp),
                contentScale = ContentScale.Crop,
            )
            RoomMedalRow(showGradeImage, roomMedalImageList)

            if (labelResId != null) {
                Image(
                    painter = painterResource(labelResId),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 12.dp, bottom = 9.dp)
                        .height(29.dp),
                )
            }
        }

        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            Spacer(modifier = Modifier.height(16.dp))
            SectionTitle(text = bottomSheetState.room.title)
            Spacer(modifier = Modifier.height(8.dp))
            // Each line is a localized label, " : ", then the matching room field. The three
            // fields appear in a fixed order: grade, follower, genre.
            DescriptionText(text = stringResource(R.string.L_SHOW_GRADE) + " : " + bottomSheetState.room.firstDescription)
            DescriptionText(text = stringResource(R.string.L_FOLLOWER) + " : " + bottomSheetState.room.secondDescription)
            DescriptionText(text = stringResource(R.string.L_GENRE) + " : " + bottomSheetState.room.thirdDescription)

            // The request note appears in every state except Approve, including any state the
            // `when` below leaves without a button.
            if (bottomSheetState !is CollaborationBottomSheetState.Approve) {
                ApplicationRules()
            }
            Spacer(modifier = Modifier.height(8.dp))

            // The cancel-request button exists only while a Reject countdown is above 0.
            // Otherwise, a 16dp spacer keeps the space above the main button. The delete request
            // carries the room id converted to Int and the room's invite id.
            if (bottomSheetState is CollaborationBottomSheetState.Reject && countTime > 0L) {
                StatusTextButton(
                    label = stringResource(R.string.L_CANCEL_REQUEST),
                    textColor = Color.White,
                    onClick = {
                        onClickDelete(
                            CollaborationRequest.Delete(
                                bottomSheetState.room.id.toInt(),
                                bottomSheetState.room.inviteId,
                            ),
                        )
                    },
                )
            } else {
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Only Apply, Approve and Reject get a main button. Other visible states fall through
            // to `else` and show nothing here.
            when (bottomSheetState) {
                is CollaborationBottomSheetState.Apply -> {
                    TextButton(
                        onClick = { onClickApply(bottomSheetState.room.id.toInt()) },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        shape = CircleShape,
                        colors = ButtonDefaults.textButtonColors(backgroundColor = ApplyButtonBackground),
                    ) {
                        Text(
                            text = stringResource(R.string.L_APPLY),
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = AppTheme.typography.button,
                        )
                    }
                }

                is CollaborationBottomSheetState.Approve -> {
                    // The click target and the label below both branch on the same flag, so the
                    // action always matches the text shown.
                    TextButton(
                        onClick = {
                            if (canStartCollaboration) {
                                onClickStartCollaboration()
                            } else {
                                onClickJoinAndStart()
                            }
                        },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        shape = CircleShape,
                        colors = ButtonDefaults.textButtonColors(backgroundColor = ApproveButtonBackground),
                    ) {
                        if (canStartCollaboration) {
                            Text(
                                text = stringResource(R.string.L_START_LIVE_TITLE),
                                color = Color.White,
                                fontWeight = FontWeight.Bold,
                                style = AppTheme.typography.button,
                            )
                        } else {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_collaboration_live),
                                    contentDescription = null,
                                    tint = Color.White,
                                )
                                Spacer(modifier = Modifier.width(6.dp))
                                Text(
                                    text = stringResource(R.string.L_JOIN_AND_START),
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                    style = AppTheme.typography.button,
                                )
                            }
                        }
                    }
                }

                is CollaborationBottomSheetState.Reject -> {
                    // Disabled in every case; it serves only as a status display. While counting
                    // down, it shows the requesting text with the minutes left. At 0, it shows
                    // that the request was canceled.
                    TextButton(
                        onClick = { /* 申請リジェクト時には操作ボタンは非活性なので何もしない */ },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        enabled = false,
                        shape = CircleShape,
                        colors = ButtonDefaults.textButtonColors(backgroundColor = RejectButtonBackground),
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            if (countTime > 0L) {
                                Text(
                                    text = stringResource(R.string.L_REQUESTING),
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                    style = AppTheme.typography.button,
                                )
                                Text(
                                    text = stringResource(R.string.L_AUTO_CANCEL_IN, countTime),
                                    color = Color.White,
                                    style = AppTheme.typography.caption,
                                )
                            } else {
                                Text(
                                    text = stringResource(R.string.L_REQUEST_CANCELED),
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                    style = AppTheme.typography.button,
                                )
                            }
                        }
                    }
                }

                else -> Unit
            }

            Spacer(modifier = Modifier.height(30.dp))
        }
    }
}

/**
 * The leading spacer is emitted outside the inner `Column`, so `modifier` does not apply to it. It
 * goes straight into the caller's layout.
 */
@Composable
internal fun ApplicationRules(modifier: Modifier = Modifier) {
    Spacer(modifier = Modifier.height(8.dp))
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.L_COLLAB_REQUEST_NOTE),
            color = RequestNoteTextColor,
            style = AppTheme.typography.caption,
        )
    }
}

/**
 * Dimmed to 70% white and cut to one ellipsized line, so long values never push the layout down.
 */
@Composable
private fun DescriptionText(text: String) {
    Text(
        text = text,
        color = Color.White.copy(alpha = 0.7f),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTheme.typography.caption,
    )
}

/**
 * Title text is capped at two lines and ellipsized beyond that.
 */
@Composable
internal fun SectionTitle(text: String) {
    Text(
        text = text,
        color = Color.White,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}

/**
 * The text fills the button's width so it is centered across the sheet. The trailing 6dp spacer
 * lands in the caller's `Column` as a gap below the button.
 */
@Composable
private fun StatusTextButton(label: String, textColor: Color, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth(),
            color = textColor,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.button,
        )
    }
    Spacer(modifier = Modifier.height(6.dp))
}
