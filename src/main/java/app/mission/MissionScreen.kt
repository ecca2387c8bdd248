/*
 * Renders a room's mission tab. The public MissionScreen collects UI state and one-shot messages
 * from MissionViewModel, and live info and the current user from RoomViewModel. It then shows
 * either a denial screen or the private MissionScreen. Messages are handled one at a time: errors
 * become toasts and reward events go to a timer, whose flow of rewards is passed down to the
 * mission lists. The private MissionScreen shows a non-swipeable pager of tabs under a top bar,
 * and a nested-scroll connection sized from the measured bar height sets the content offset and
 * the bar's visibility.
 */
package app.mission

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import mission.components.DailyMissionContents
import mission.components.LimitedMissionContents
import mission.components.MissionItem2
import mission.components.MissionNotLoggedInMessage
import mission.components.MissionTopBar
import ui.mission.MissionDeniedScreen
import app.room.viewmodel.RoomViewModel
import app.theme.AccentColor
import app.theme.AppTheme
import app.util3.ToastHelper
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenreType
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialogFromContext
import jp.obtarel.showroom.navigation.runWithRouter
import kotlinx.coroutines.CoroutineScope

/**
 * The timer is built once per composition slot; later calls keep the first scope and duration. The
 * default of 10000 ms is ten seconds.
 */
@Composable
private fun rememberRewardReceivedMessageTimer(
    scope: CoroutineScope,
    durationMillis: Long = 10000
) =
    remember { RewardReceivedMessageTimer(scope, durationMillis) }

@Composable
private fun Loading(
    modifier: Modifier
) {
    // Full size comes first, and the caller's modifier is appended after it, so it adds to the
    // full-screen box rather than replacing it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier)
    ) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = AccentColor
        )
    }
}

/**
 * This overload holds no mission state of its own: the caller owns pageIndex and every change goes
 * out through the callbacks.
 */
@Composable
private fun MissionScreen(
    state: MissionUiState,
    modifier: Modifier = Modifier,
    rewardList: List<MissionEvent.RewardReceived> = emptyList(),
    pageIndex: Int = 0,
    onPageChanged: (Int) -> Unit,
    onItemSelected: (MissionItem2) -> Unit,
    onLotteryClick: (Int) -> Unit,
    onTabClick: () -> Unit,
    onLoginClick: () -> Unit,
    onOpenWebDialog: (url: String) -> Unit,
    onRequestParentScrollEnable: ((Boolean) -> Unit),
) {
    // The page-count lambda reads state.tabs.size, so the pager follows the current list of
    // tabs.
    val groupsPagerState =
        rememberPagerState(
            pageCount = {
                state.tabs.size
            }
        )
    // Keyed on pageIndex, so every tab change from the caller becomes an animated scroll. On first
    // composition it targets the page the pager already shows.
    LaunchedEffect(pageIndex) {
        groupsPagerState.animateScrollToPage(pageIndex)
    }
    val density = LocalDensity.current
    // Stays 0.dp until MissionTopBar reports its measured size through onSizeChanged.
    var topBarHeight by remember { mutableStateOf(0.dp) }
    // A new connection is created whenever the measured bar height or the density changes, so the
    // connection always works from the current height in dp.
    val scrollConnection = remember(topBarHeight, density) {
        TopBarScrollConnection(topBarHeight, density)
    }
    // Keeps the last items clear of the room footer
    val bottomPadding = dimensionResource(R.dimen.room_footer_height) + 80.dp
    // Keyed on bottomPadding, so the same PaddingValues object is reused across recompositions
    // until the dimension changes.
    val contentPadding = remember(bottomPadding) { PaddingValues(bottom = bottomPadding) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.surface)
            .then(modifier)
    ) {
        // Pages are only switched through pageIndex
        HorizontalPager(
            state = groupsPagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = false
        ) { page ->
            val group = state.tabs[page]
            // Genres other than DAILY and LIMITED get an empty page.
            when (group.genre) {
                // Both content types use the same chain: nestedScroll reports list scrolling to
                // the connection, and offset shifts the content by the connection's current
                // offsetDp.
                MissionGenreType.DAILY ->
                    DailyMissionContents(
                        modifier = Modifier
                            .nestedScroll(scrollConnection)
                            .offset(y = scrollConnection.offsetDp),
                        contents = group.contents,
                        contentPadding = contentPadding,
                        rewardReceivedEvents = rewardList,
                        onReceiveRewardClick = onItemSelected,
                        onNavigateLotteryClick = onLotteryClick
                    )
                MissionGenreType.LIMITED ->
                    LimitedMissionContents(
                        modifier = Modifier
                            .nestedScroll(scrollConnection)
                            .offset(y = scrollConnection.offsetDp),
                        contents = group.contents,
                        contentPadding = contentPadding,
                        rewards = rewardList,
                        onReceiveRewardClick = onItemSelected,
                        onNavigateLotteryClick = onLotteryClick,
                        onBannerClick = onOpenWebDialog
                    )
                else -> {}
            }
        }
        // Drawn after the pager inside the Box, so it sits on top of the content. Tab taps only
        // call onPageChanged; the pager moves once the new pageIndex comes back in.
        MissionTopBar(
            selectedIndex = pageIndex,
            tabs = state.tabs,
            enabled = !state.isRefreshing,
            visible = scrollConnection.isScrollEnabled,
            onPageSelect = onPageChanged,
            onReloadClick = onTabClick,
            onSizeChanged = { size ->
                topBarHeight = with(density) { size.height.toDp() }
            }
        )
    }
    // Emitted after the Box with the same modifier, so the spinner is drawn over the mission
    // content while loading.
    if (state.isLoading) {
        Loading(modifier)
    }
    // The parent may only scroll while the login prompt is shown
    if (!state.isLoggedIn) {
        // SideEffect runs after every successful composition, so the parent is told again on each
        // recomposition, not only when login state changes.
        SideEffect {
            onRequestParentScrollEnable(true)
        }
        MissionNotLoggedInMessage(
            onLoginClick = onLoginClick
        )
    } else {
        SideEffect {
            onRequestParentScrollEnable(false)
        }
    }
}

/**
 * Entry point. It wires the view models to the stateless screen and decides whether missions may
 * be shown for the current live.
 */
@Composable
internal fun MissionScreen(
    modifier: Modifier = Modifier,
    viewModel: MissionViewModel = viewModel(),
    roomViewModel: RoomViewModel = viewModel(),
    onRequestParentScrollEnable: (Boolean) -> Unit,
    onLotteryClick: (Int) -> Unit,
) {
    // Both view-model flows are collected only while the lifecycle is at least STARTED, while
    // currentUser is collected for as long as this is composed.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val messages by viewModel.messages.collectAsStateWithLifecycle()
    val currentUser by roomViewModel.currentUser.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val rewardReceivedTimer =
        rememberRewardReceivedMessageTimer(scope)
    // Starts as an empty list until the timer's flow emits.
    val rewardList by rewardReceivedTimer.messagesFlow.collectAsState(listOf())

    // Restarts whenever messages changes and handles only the first entry; it is then passed to
    // viewModel.removeMessage, so any further entries are handled only once messages changes again.
    LaunchedEffect(messages) {
        messages
            .firstOrNull()
            ?.also {

                // Errors are turned into a localized message and shown as a toast, and reward
                // events are handed to the timer.
                when (it) {
                    is MissionEvent.Error ->
                        ToastHelper.showToast(it.apiError.toErrorMessage(context))
                    is MissionEvent.RewardReceived ->
                        rewardReceivedTimer.onRewardReceived(it)
                }

                viewModel.removeMessage(it)
            }
    }

    // Uses plain remember, not rememberSaveable, so the selected tab resets to 0 when this leaves
    // composition or is recreated.
    var pageIndex by remember { mutableIntStateOf(0) }
    val liveInfo by roomViewModel.liveDataStore.getLiveInfoFlow().collectAsState()

    // Beginner (5) and discovery (4) lives only show missions to targeted users
    if (liveInfo?.live_type == 5 && currentUser?.isTargetedBeginnerLive != true) {
        MissionDeniedScreen(
            modifier = modifier,
            title = stringResource(R.string.L_NOT_BEGINNER_TARGET_MISSION_TITLE),
            description = stringResource(R.string.L_NOT_TARGET_MISSION_TEXT)
        )
    } else if (liveInfo?.live_type == 4 && currentUser?.isTargetedDiscoveryLive != true) {
        MissionDeniedScreen(
            modifier = modifier,
            title = stringResource(R.string.L_NOT_DISCOVERY_TARGET_MISSION_TITLE),
            description = stringResource(R.string.L_NOT_TARGET_MISSION_TEXT)
        )
    } else {
        // Reached for every other live type, and also when liveInfo is null.
        MissionScreen(
            state = state,
            modifier = modifier,
            rewardList = rewardList,
            pageIndex = pageIndex,
            onPageChanged = { pageIndex = it },
            onItemSelected = { viewModel.receiveReward(it) },
            onLotteryClick = { onLotteryClick(it) },
            onTabClick = viewModel::reload,
            onLoginClick = {
                runWithRouter(context) { activity ->
                    navigate(
                        activity = activity,
                        destination = Destination.Signup(isLaunchLoginScreen = true)
                    )
                }
            },
            onOpenWebDialog = { url ->
                context.openWebDialogFromContext(
                    url = url,
                    dialogArgs = Destination.Web.DialogArgs()
                )
            },
            onRequestParentScrollEnable = onRequestParentScrollEnable
        )
    }
}
