/*
 * Lays out the owner's footer menu as one full-width row of five buttons (broadcast, live tag,
 * voting, telop and share), and each button hands its click to the matching callback in
 * BroadcastActionButtonsActions. The state decides labels, tints and enablement. isCoinHost gates
 * only the broadcast button, and isEditMode gates only the live tag badge. BubbleBadge draws that
 * badge text inside a BubbleBox, and placeholderActions is a callback set whose handlers all do
 * nothing.
 */
package app.broadcast.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import broadcast.BroadcastState
import app.livetag.LiveTagBadge
import app.theme.Palette
import compose.components.BubbleBox
import jp.obtarel.showroom.R

/**
 * Every callback here is bound to an empty private function, so a row wired to this set ignores
 * all clicks; the letters in the function names do not follow the callback order.
 */
val placeholderActions = BroadcastActionButtonsActions(
    onBroadcast = ::noOpActionE,
    onLiveTag = ::noOpActionF,
    onVotingStart = ::noOpActionA,
    onVotingFinish = ::noOpActionD,
    onTelop = ::noOpActionB,
    onShare = ::noOpActionC
)

@Composable
fun BroadcastActionButtons(
    state: BroadcastState,
    isEditMode: Boolean,
    isCoinHost: Boolean,
    actions: BroadcastActionButtonsActions
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Icon, label and tint all come from state.liveAction, so this button follows the live
        // state, and isCoinHost is passed as its isEnabled.
        OwnerFooterMenuButton(
            iconResId = state.liveAction.iconRes,
            labelResId = state.liveAction.labelRes,
            onClick = actions.onBroadcast,
            isEnabled = isCoinHost,
            activeColor = state.liveAction.tint
        )

        Box {
            OwnerFooterMenuButton(
                iconResId = R.drawable.ic_live_tag,
                labelResId = R.string.L_LIVE_TAG,
                onClick = actions.onLiveTag
            )
            // The badge shows only in edit mode and only when the state carries a badge other than
            // NONE; its text comes from that badge's own label resource.
            if (isEditMode && state.liveTagBadge != LiveTagBadge.NONE) {
                BubbleBadge(
                    text = stringResource(state.liveTagBadge.labelRes),
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        // Reports zero height so the badge floats above the button
                        .layout { measurable, constraints ->
                            val placeable = measurable.measure(constraints)
                            // Take a badge 20 px tall where 4 dp is 8 px: it is placed at y = -12
                            // and spans -12 to 8. It overlaps the button top by 8 px while the Box
                            // keeps the button's height.
                            layout(placeable.width, 0) {
                                placeable.place(0, -placeable.height + 4.dp.roundToPx())
                            }
                        }
                )
            }
        }

        // FINISH switches the label, the callback and the accent tint to finishing a vote. Any
        // other state shows the plain voting label wired to onVotingStart with no tint, and
        // DISABLED also sets isEnabled false.
        val voteFinished = state.voteButtonState == BroadcastState.VoteButtonState.FINISH
        OwnerFooterMenuButton(
            iconResId = R.drawable.btn_room_owner_menu_voting,
            labelResId = if (voteFinished) R.string.L_OWNER_FINISH_VOTING else R.string.L_VOTING,
            onClick = if (voteFinished) actions.onVotingFinish else actions.onVotingStart,
            isEnabled = state.voteButtonState != BroadcastState.VoteButtonState.DISABLED,
            activeColor = if (voteFinished) Palette.accent else null
        )

        // Telop gets isEnabled false whenever the broadcast is offline.
        OwnerFooterMenuButton(
            iconResId = R.drawable.btn_room_owner_menu_telop,
            labelResId = R.string.L_TELOP,
            onClick = actions.onTelop,
            isEnabled = !state.isOffline
        )

        OwnerFooterMenuButton(
            iconResId = R.drawable.ic_share,
            labelResId = R.string.L_SHARE,
            onClick = actions.onShare
        )
    }
}
@Composable
private fun BubbleBadge(
    text: String,
    modifier: Modifier = Modifier
) {
    BubbleBox(modifier = modifier, color = Palette.color40) {
        // Converting 8 dp to sp divides by the font scale, so the text stays 8 dp tall whatever
        // the user's font size setting.
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = Color.White,
            fontSize = with(LocalDensity.current) { 8.dp.toSp() },
            fontWeight = FontWeight.Bold
        )
    }

}

private fun noOpActionA() { }

private fun noOpActionB() { }

private fun noOpActionC() { }

private fun noOpActionD() { }

private fun noOpActionE() { }

private fun noOpActionF() { }
