/*
 * Renders the collaboration menu: a modal bottom sheet wrapped around a scaffold that holds a tab
 * row and the body of the selected tab, all drawn from a single CollaborationUIState. Data flows
 * one way. The composable reads uiState and turns clicks, sheet dismissals and acknowledged
 * messages into MenuAction or CollaborationAction values passed to onDispatch, and the screen
 * changes only when an updated uiState comes back. LaunchedEffect blocks keyed on uiState fields
 * handle the side effects: toasts followed by an acknowledgement, a one-time switch to the
 * received tab, and syncing the sheet with bottomSheetState. A loading overlay is drawn over the
 * tab content while isLoading is true.
 */
package collaboration.menu.view

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.collaboration.action.CollaborationAction
import app.collaboration.action.MenuAction
import app.collaboration.action.RoomAction
import app.component.LoadingOverlay
import app.theme.AccentColor
import app.theme.BadgeColor
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBottomSheetState
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationTab
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationUIState
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding

/**
 * The caller owns all screen state. Locally this function keeps only the sheetExpanded flag, the
 * sheet state and a coroutine scope, so a tab change or a cleared message appears only after the
 * caller passes in a new uiState.
 */
@Composable
fun CollaborationMenuContent(
    onCloseClick: () -> Unit,
    uiState: CollaborationUIState,
    onDispatch: (RoomAction) -> Unit
) {
    val context = LocalContext.current
    // The tab row, the badge check and the when block all compare selectedIndex with enum
    // ordinals, so the declaration order of CollaborationTab sets the position of each tab.
    val tabEntries = CollaborationTab.entries
    // Titles are resolved in the same order as entries, so tabs[i] always belongs to
    // tabEntries[i].
    val tabs = CollaborationTab.entries.map { stringResource(it.titleResId) }
    // This flag is set the first time a finished load is seen and is never reset in this function;
    // it does not track whether the bottom sheet is visible.
    var sheetExpanded by remember { mutableStateOf(false) }

    // After the first completed load, switch to the received list once if there are pending requests
    LaunchedEffect(uiState.isLoading, uiState.isOnLive, uiState.numberOfReceivedRequests) {
        // The effect restarts whenever any key changes, and the flag keeps it from acting more
        // than once. Example: isLoading goes from true to false with 3 received requests, so
        // SelectTab(RECEIVED_LIST) is sent and the flag is set; a later change to 5 requests does
        // not switch tabs again. If the first finished load shows 0 requests, the flag is still
        // set, so the tab never switches automatically afterwards.
        if (!sheetExpanded && !uiState.isLoading) {
            if (uiState.numberOfReceivedRequests > 0) {
                onDispatch(MenuAction.SelectTab(CollaborationTab.RECEIVED_LIST))
            }
            sheetExpanded = true
        }
    }

    // Keyed on the resource id, so a toast appears once for each new non-null id.
    // SuccessMessageShown then asks the state holder to clear it. If the same id arrived again
    // without first going back to null, the key would not change and no toast would show.
    LaunchedEffect(uiState.successMessageResId) {
        val messageResId = uiState.successMessageResId
        if (messageResId != null) {
            val message = context.getString(messageResId)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            onDispatch(MenuAction.SuccessMessageShown)
        }
    }

    // When the mapped message is blank, neither the toast nor ErrorMessageShown is sent, so that
    // error stays in uiState until something else replaces or clears it.
    LaunchedEffect(uiState.error, context) {
        val error = uiState.error
        if (error != null) {
            val message = error.toErrorMessage(context)
            if (message.isNotBlank()) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                onDispatch(MenuAction.ErrorMessageShown)
            }
        }
    }

    // The sheet starts Expanded before the effect below first runs. Returning true accepts every
    // proposed change, and a move toward Hidden also reports ClosedBottomSheet so the state holder
    // can update bottomSheetState. With skipHalfExpanded the sheet has only the Expanded and
    // Hidden states.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Expanded,
        confirmValueChange = { sheetValue ->
            if (sheetValue == ModalBottomSheetValue.Hidden) {
                onDispatch(MenuAction.ClosedBottomSheet)
            }
            true
        },
        skipHalfExpanded = true
    )
    // This scope is tied to this composition and runs the show and hide animations.
    val coroutineScope = rememberCoroutineScope()

    // Only VisibleState and None move the sheet. Any other bottomSheetState leaves it where it is.
    LaunchedEffect(uiState.bottomSheetState) {
        if (uiState.bottomSheetState is CollaborationBottomSheetState.VisibleState) {
            coroutineScope.launch { modalSheetState.show() }
        } else if (uiState.bottomSheetState is CollaborationBottomSheetState.None) {
            coroutineScope.launch { modalSheetState.hide() }
        }
    }

    ModalBottomSheetLayout(
        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
        sheetState = modalSheetState,
        sheetShape = RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp),
        sheetContent = {
            if (uiState.bottomSheetState is CollaborationBottomSheetState.VisibleState) {
                // The sheet state is cast again at each use because bottomSheetState is read
                // through uiState rather than a local value, so the earlier is-check does not
                // smart-cast it. Join-and-start and start-collaboration take the room id and
                // invite id from the sheet's room. Delete uses the room handed back by the sheet
                // content and its roomId field.
                CollaborationMenuBottomSheetContent(
                    (uiState.bottomSheetState as CollaborationBottomSheetState.VisibleState),
                    uiState.isOnLive,
                    (uiState.bottomSheetState as CollaborationBottomSheetState.VisibleState).showGradeImage,
                    (uiState.bottomSheetState as CollaborationBottomSheetState.VisibleState).roomMedalImageList,
                    onClickApply = { roomId -> onDispatch(MenuAction.ApplyRoom(roomId)) },
                    onClickJoinAndStart = {
                        val room = (uiState.bottomSheetState as CollaborationBottomSheetState.VisibleState).room
                        onDispatch(CollaborationAction.RequestLiveStartForCollaboration(roomId = room.id.toInt(), inviteId = room.inviteId))
                    },
                    onClickStartCollaboration = {
                        onDispatch(
                            CollaborationAction.ApproveCollaboration(
                                roomId = ((uiState.bottomSheetState as CollaborationBottomSheetState.VisibleState).room).id.toInt(),
                                inviteId = (uiState.bottomSheetState as CollaborationBottomSheetState.VisibleState).room.inviteId
                            )
                        )
                    },
                    onClickDelete = { room ->
                        onDispatch(
                            MenuAction.DeleteApplication(
                                inviteId = room.inviteId,
                                roomId = room.roomId
                            )
                        )
                    }
                )
            }
        }
    ) {
        // The scaffold background is transparent, so the half-transparent black column lets the
        // content behind it show through.
        Scaffold(
            modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
            topBar = {
                TopAppBar(
                    title = { Text(text = stringResource(R.string.collaboration_menu_title), color = Color.White) },
                    actions = {
                        IconButton(onClick = onCloseClick) {
                            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.Black,
                    contentColor = Color.White
                )
            },
            backgroundColor = Color.Transparent
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(Color.Black.copy(alpha = 0.5f))
            ) {
                // TabRow uses selectedIndex to place its indicator, so the value is expected to
                // fall between 0 and the number of entries minus one.
                TabRow(
                    selectedTabIndex = uiState.selectedIndex,
                    backgroundColor = Color.Transparent,
                    contentColor = AccentColor
                ) {
                    tabs.forEachIndexed { index, title ->
                        val selected = uiState.selectedIndex == index
                        // A click only dispatches SelectTab. The highlight moves when the returned
                        // uiState carries the new selectedIndex.
                        Tab(
                            selected = selected,
                            onClick = { onDispatch(MenuAction.SelectTab(tabEntries[index])) },
                            text = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = title,
                                        color = if (selected) AccentColor else Color.White,
                                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                                        style = SRTheme.typography.body
                                    )
                                    // The badge appears only on the received tab and only for a
                                    // positive count. For example, 5 pending requests show "5" in
                                    // a round BadgeColor chip after the title.
                                    if (index == CollaborationTab.RECEIVED_LIST.ordinal && uiState.numberOfReceivedRequests > 0) {
                                        Text(
                                            text = uiState.numberOfReceivedRequests.toString(),
                                            modifier = Modifier
                                                .padding(start = 4.dp)
                                                .clip(CircleShape)
                                                .background(BadgeColor)
                                                .padding(horizontal = 8.dp, vertical = 2.dp),
                                            color = Color.White,
                                            textAlign = TextAlign.Center,
                                            style = SRTheme.typography.body
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
                // An index that matches no tab ordinal falls through to the empty else branch, so
                // only the tab row is shown.
                when (uiState.selectedIndex) {
                    CollaborationTab.SEARCH.ordinal -> {
                        // Search refresh passes the current search word from the search content,
                        // while the other two tabs refresh with an empty string.
                        CollaborationSearchContent(
                            onLive = uiState.isOnLive,
                            streamingFromThisDevice = uiState.isStreamingFromThisDevice,
                            sections = uiState.searchRoomSections,
                            viewingRestrictionStatus = uiState.viewingRestrictionStatus,
                            onSearch = { word -> onDispatch(MenuAction.Search(word)) },
                            onRoomClick = { room -> onDispatch(MenuAction.SelectRoom(room)) },
                            refreshing = uiState.isRefreshing,
                            onRefresh = { word -> onDispatch(MenuAction.Refresh(CollaborationTab.SEARCH, word)) }
                        )
                    }
                    CollaborationTab.RECEIVED_LIST.ordinal -> {
                        CollaborationReceivedScreen(
                            uiState = uiState.receivedRoomSections,
                            viewingRestrictionStatus = uiState.viewingRestrictionStatus,
                            onClick = { room -> onDispatch(MenuAction.SelectRoom(room)) },
                            isRefreshing = uiState.isRefreshing,
                            onRefresh = { onDispatch(MenuAction.Refresh(CollaborationTab.RECEIVED_LIST, "")) }
                        )
                    }
                    CollaborationTab.HISTORY.ordinal -> {
                        CollaborationHistoryScreen(
                            isLiveAvailable = uiState.isOnLive,
                            isInLiveHours = uiState.isStreamingFromThisDevice,
                            uiState = uiState.historyRooms,
                            onClick = { room -> onDispatch(MenuAction.SelectRoom(room)) },
                            isRefreshing = uiState.isRefreshing,
                            onRefresh = { onDispatch(MenuAction.Refresh(CollaborationTab.HISTORY, "")) }
                        )
                    }
                    else -> {}
                }
            }
            if (uiState.showStartCollaborationDialog) {
                // Keyed on Unit, this runs once each time the dialog flag turns true and this
                // block enters composition. It reads uiState as it was at that moment. The
                // live-start request is sent only when the sheet state is Approve.
                LaunchedEffect(Unit) {
                    // The room id and invite id are read the same way as the sheet's
                    // join-and-start button, but from the Approve state captured when this effect
                    // started.
                    if (uiState.bottomSheetState is CollaborationBottomSheetState.Approve) {
                        onDispatch(
                            CollaborationAction.RequestLiveStartForCollaboration(
                                roomId = (uiState.bottomSheetState as CollaborationBottomSheetState.Approve).room.id.toInt(),
                                inviteId = (uiState.bottomSheetState as CollaborationBottomSheetState.Approve).room.inviteId
                            )
                        )
                    }
                }
            }
            // Because it is drawn after the column inside the scaffold content, the overlay sits
            // above the tab row and the lists. The bottom sheet is laid out by
            // ModalBottomSheetLayout above that content.
            LoadingOverlay(uiState.isLoading)
        }
    }
}
