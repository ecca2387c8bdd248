/*
 * A reducer that maps each MenuAction to a copy of the collaboration menu's UI state. StartApi and
 * Refresh set the loading and refreshing flags. Each loaded result, search result, error, or
 * finished apply or delete clears isLoading. The two message-shown actions clear the success
 * message or the error after it has been displayed.
 */
package menu

import app.collaboration.intent.MenuAction
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBottomSheetState
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationUIState

/**
 * Reduces the broadcaster's collaboration menu: loaded lists end loading and refreshing, the
 * Show* actions open their bottom sheet, and a finished apply or delete closes it.
 */
class CollaborationMenuReducer {
    /**
     * The when has no else branch, so every MenuAction case must be listed; a new case added to
     * MenuAction needs a branch here.
     */
    fun reduce(state: CollaborationUIState, event: MenuAction): CollaborationUIState = when (event) {
        // These two actions return the same state instance unchanged.
        MenuAction.Placeholder, MenuAction.Empty -> state
        is MenuAction.LoadedInitial -> state.copy(
            recommendRooms = event.recommendRooms,
            receivedRooms = event.receivedRooms,
            historyRooms = event.histories,
            ageCategory = event.ageCategory,
            viewingRestrictionStatus = event.viewingRestrictionStatus,
            numberOfReceivedRequests = event.numberOfBadge,
            isLoading = false,
            isRefreshing = false,
        )
        is MenuAction.SelectTab -> state.copy(selectedIndex = event.selectedTab.ordinal)
        // A user close and a disposal both reset the sheet, and leave every other field as it was.
        MenuAction.ClosedBottomSheet, MenuAction.OnDisposed -> state.copy(bottomSheetState = CollaborationBottomSheetState.None)
        is MenuAction.SearchRoom -> state.copy(searchRooms = event.searchRooms, searchExecuted = true, isLoading = false)
        // This only sets the flag. A later loaded, search, apply, delete or Error action clears
        // it.
        MenuAction.StartApi -> state.copy(isLoading = true)
        // The Loaded actions and Error clear this flag again, but SearchRoom, ApplyRoom and
        // DeleteApplication do not.
        MenuAction.Refresh -> state.copy(isRefreshing = true)
        MenuAction.SuccessMessageShown -> state.copy(successMessageResId = null)
        MenuAction.ErrorMessageShown -> state.copy(error = null)
        is MenuAction.LoadedSearch -> state.copy(
            recommendRooms = event.recommendRooms,
            searchRooms = event.searchRooms,
            searchExecuted = true,
            isLoading = false,
            isRefreshing = false,
        )
        is MenuAction.LoadedReceived -> state.copy(
            receivedRooms = event.receivedRooms,
            numberOfReceivedRequests = event.numberOfBadge,
            isLoading = false,
            isRefreshing = false,
        )
        is MenuAction.LoadedHistory -> state.copy(historyRooms = event.histories, isLoading = false, isRefreshing = false)
        is MenuAction.ApplyRoom, is MenuAction.DeleteApplication ->
            state.copy(bottomSheetState = CollaborationBottomSheetState.None, isLoading = false)
        is MenuAction.Error -> state.copy(error = event.apiError, isLoading = false, isRefreshing = false)
        is MenuAction.ShowCollaborationApplyView -> state.copy(
            bottomSheetState = CollaborationBottomSheetState.Apply(event.room, event.showGradeImage, event.roomMedalImageList),
        )
        is MenuAction.ShowCollaborationApproveView -> state.copy(
            bottomSheetState = CollaborationBottomSheetState.Approve(event.room, event.showGradeImage, event.roomMedalImageList),
        )
        is MenuAction.ShowCollaborationRejectView -> state.copy(
            bottomSheetState = CollaborationBottomSheetState.Reject(
                event.room, event.showGradeImage, event.roomMedalImageList, event.autoCancelTimeStamp,
            ),
        )
    }
}
