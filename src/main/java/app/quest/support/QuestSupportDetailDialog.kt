/*
 * Shows a quest's support-point detail inside a dialog. The stateful overload collects the view
 * model's UI state and wraps the stateless overload in the dialog frame. The stateless overload
 * lays out event info, quest progress and a level list. Page requests from the level list go back
 * to the view model as page numbers, paired with the given user id.
 */
package app.quest.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.quest.ui.QuestProgressView
import app.velbefen.QuestSupportDetailViewModel
import app.velbefen.VelbeFenUiState
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Event
import cytera.event.compose.EventInfoCell
import garvanor.CyteRaDialog
import garvanor.CyteRaDialogContent

/**
 * Stateful entry point; userId is read only inside the load-more callback built below.
 */
@Composable
fun QuestSupportDetailDialog(
    viewModel: QuestSupportDetailViewModel = viewModel(),
    event: Event.ExpectedEvent.QuestEvent,
    userId: Int,
    onEventInfoClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so the dialog keeps showing the last
    // collected state until collection resumes.
    val uiStateFlow = viewModel.uiStateFlow.collectAsStateWithLifecycle()

    CyteRaDialog(
        onCloseClick = onCloseClick
    ) {
        // The load-more lambda is remembered per viewModel and userId, so the same instance is
        // passed across recompositions until either of them changes.
        QuestSupportDetailDialog(
            uiState = uiStateFlow.value,
            event = event,
            onEventInfoClick = onEventInfoClick,
            onCloseClick = onCloseClick,
            onLoadMore = remember(viewModel, userId) { { page: Int -> viewModel.loadVelbeFen(userId, page) } }
        )
    }
}

/**
 * Stateless overload; if onLoadMore is not given, requests from the level list do nothing.
 */
@Composable
fun QuestSupportDetailDialog(
    uiState: VelbeFenUiState,
    event: Event.ExpectedEvent.QuestEvent,
    onEventInfoClick: () -> Unit,
    onCloseClick: () -> Unit,
    onLoadMore: (Int) -> Unit = {}
) {
    CyteRaDialogContent(
        title = stringResource(id = R.string.L_SUPPORT_POINT_DETAIL_TITLE),
        width = 600.dp,
        onCloseClick = onCloseClick,
        content = {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            val isLandscape = SRTheme.isLandscape

            // The event info cell is shown only when not in landscape.
            if (!isLandscape) {
                EventInfoCell(
                    eventInfo = event,
                    onClick = onEventInfoClick
                )
            }

            QuestProgressView(
                state = event.quest,
                showTarget = false,
                isExpanded = true
            )
            Text(
                text = stringResource(id = R.string.L_SHOW_CONTRIBUTING_USERS),
                style = SRTheme.typography.caption
            )

            // isEnabled takes the quest's all-completed flag, and the highlighted level is the
            // support's next level.
            LevelList(
                list = event.quest.questList,
                velbeFenUiState = uiState,
                level = event.quest.support.nextLevel,
                isEnabled = event.quest.isAllQuestCompleted,
                onShowVelbeFenClick = onLoadMore
            )
        }
        }
    )
}
