/*
 * Shows past events either as a paged list or as one event's detail, depending on whether the view
 * model's past-event state holds a detail. It collects two state flows and a paging flow from the
 * view model. The general UI state drives error and favorite-limit toasts. User actions go back to
 * view model methods, or to caller-supplied callbacks for opening URLs and dialogs.
 */
package app.pastevent

import android.content.Context
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.EventInfo
import jp.obtarel.showroom.data.toErrorMessage
import app.util3.ToastHelper
import app.api.SortType
import pastevent.PastEventUiState
import pastevent.PastEventViewModel

/**
 * Only the three open callbacks leave this screen; sorting, favoriting, detail loading and back
 * navigation all call the view model directly.
 */
@Composable
fun PastEventScreen(
    modifier: Modifier = Modifier,
    viewModel: PastEventViewModel = viewModel(),
    showMaximizeButton: Boolean = false,
    openEventUrl: (EventInfo) -> Unit,
    openBraleVoDialog: (Int, Int?) -> Unit,
    openContributionRankingDialog: (Int) -> Unit
) {
    val eventInfoState by viewModel.pastEventUiState.collectAsStateWithLifecycle()
    val viewState by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered above the branch, so the list's scroll position is kept while the detail view
    // replaces the list and is restored on return.
    val listState = rememberLazyListState()
    val pagingItems = viewModel.pages.collectAsLazyPagingItems()
    val context = LocalContext.current

    // Shows a toast for one-shot error states and then resets them
    LaunchedEffect(viewState) {
        if (viewState is PastEventViewModel.UiState.Error) {
            // The explicit cast is needed because viewState is a delegated property, which Kotlin
            // cannot smart-cast after the is check.
            val error = (viewState as PastEventViewModel.UiState.Error).apiError
            ToastHelper.show(error.toErrorMessage(context))
            // The effect runs again only when viewState changes, so resetUiState is called after
            // each toast.
            viewModel.resetUiState()
        }

        if (viewState is PastEventViewModel.UiState.FavoriteLimitReached) {
            ToastHelper.show(context.resources.getString(R.string.L_PAST_EVENT_FAVORITE_LIMIT_MESSAGE))
            viewModel.resetUiState()
        }
    }

    // A non-null pastEventDetail selects the detail screen; when it is null, the run block shows
    // the list instead.
    eventInfoState.pastEventDetail?.let { pastEventDetail ->
        pastEventDetailScreen(
            modifier = modifier,
            uiState = eventInfoState,
            event = pastEventDetail,
            showFab = showMaximizeButton,
            onBackClick = viewModel::clearExpectedEvent,
            onEventInfoClick = openEventUrl,
            onBraleVoCellClick = openBraleVoDialog,
            onContributionRankingCellClick = openContributionRankingDialog,
            onFavoriteAdd = viewModel::favoriteEvent,
            onFavoriteRemove = viewModel::unFavoriteEvent
        )
    } ?: run {
        // The paging items come from viewModel.pages, and the shared listState lets this list keep
        // its position across detail visits.
        PastEventListScreen(
            modifier = modifier,
            uiState = eventInfoState,
            items = pagingItems,
            listState = listState,
            isFabShown = showMaximizeButton,
            onSortChange = viewModel::setSortType,
            onPrivilegeSet = viewModel::favoriteEvent,
            onFollowSet = viewModel::unFavoriteEvent,
            onDetail = viewModel::fetchPastEventDetail
        )
    }
}
