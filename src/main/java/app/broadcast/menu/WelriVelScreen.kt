package app.broadcast.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import battle.invite.BattleVisibility
import broadcast.BroadcastState
import broadcast.menu.MenuInformState
import jp.obtarel.showroom.R

/**
 * The owner's footer menu: the room's round buttons with the open/close button, then, while open,
 * the live's action buttons, the karaoke switch, the battle invitations and the collaboration's end while in one, and
 * the genre and setting sections. Notices show above it.
 */
@Composable
fun WelriVelScreen(
    state: BroadcastState,
    actions: WelriVelScreenActions,
    snackbarState: SnackbarHostState,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        SnackbarHost(snackbarState) { data ->
            (data.visuals as? TypedMenuItem)?.let { InformSnackbarWrapper(type = it.type) }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            BroadcastFooterTopButtons(
                state = state,
                selected = state.selectedTopButtons,
                onClick = actions.onTopButtonClick,
                modifier = Modifier.weight(1f),
            )
            Image(
                painter = painterResource(
                    if (state.isOpening) R.drawable.btn_room_owner_menu_close else R.drawable.btn_room_owner_menu_open
                ),
                contentDescription = null,
                modifier = Modifier.size(40.dp).clickable(onClick = actions.onOpenCloseButtonClick),
            )
        }
        if (state.isOpening) {
            Column(modifier = Modifier.background(Color(0xCC000000))) {
                // The live tag badge is offered while the live is being set up, before it goes on air.
                BroadcastActionButtons(
                    state = state,
                    isEditMode = state.isOffline,
                    isCoinHost = state.isBroadcastEnabled,
                    actions = actions.actionButtons,
                )
                if (state.isKaraokeAvailableAndOpen) {
                    TextButton(onClick = actions.onKaraokeSwitchClick) {
                        Text(stringResource(R.string.L_KARAOKE_TOP), color = Color.White)
                    }
                }
                // While in a collaboration, the owner invites the partner to a battle, or to a Fendano battle while the
                // server offers one, or ends the collaboration.
                (state.collaborationState as? BroadcastState.CollaborationState.Enabled)?.let { collaboration ->
                    FlowRow {
                        MenuTextButton(R.string.L_INVITE_BATTLE, actions.onBattleRequestClick)
                        if (collaboration.fendanoBattleButtonVisibility != BattleVisibility.HIDDEN) {
                            MenuTextButton(R.string.L_INVITE_FENDANO_BATTLE, actions.onFendanoBattleRequestClick)
                        }
                        MenuTextButton(R.string.L_FINISH_COLLABORATION, actions.onCollaborationFinishClick)
                    }
                }
                WelriVelArea(state = state, actions = actions.menu)
            }
        }
    }
}

/** A white text button of the open menu, labelled [label]. */
@Composable
private fun MenuTextButton(label: Int, onClick: () -> Unit) = TextButton(onClick = onClick) { Text(stringResource(label), color = Color.White) }

/** A notice of the owner menu, one line on a dark bubble. */
@Composable
fun InformSnackbarWrapper(type: MenuInformState) {
    val text = when (type) {
        MenuInformState.TelmeRex -> stringResource(R.string.L_WELCOME_COMMENT_MAIN_DESCRIPTION_EVENT)
    }
    Text(
        text = text,
        modifier = Modifier
            .padding(8.dp)
            .background(Color(0xE6333333), RoundedCornerShape(8.dp))
            .padding(12.dp),
        color = Color.White,
        fontSize = 12.sp,
    )
}
