/*
 * Renders the fan room from two UI models and hands every user action to the caller's callbacks.
 * One LazyListState is shared by the own-post scroll, the oldest-page check, the new-message
 * banner and the previous/next owner jumps. Image taps are kept local in shownImageUrl for the
 * viewer, and other media taps go to onMediaRequested. The outer Box stacks the main column, then
 * the media board, then the image viewer, and then the progress indicator, so later children draw
 * above earlier ones.
 */
package seltanix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import app.ui.MediaBoardUiModel
import app.ui.SeltaNixUiModel
import jp.obtarel.showroom.data.source.remote.net.value.TalkData
import kotlinx.coroutines.launch
import media.MediaType

/**
 * The fan room: the app bar with the room's detail under it, the owner's online state, the talks
 * (newest at the bottom, older pages loaded as the top comes into view), the comment bar, and the
 * media board, image viewer and post progress over them.
 */
@Composable
fun SeltaNixScreen(
    chatState: SeltaNixUiModel,
    mediaState: MediaBoardUiModel,
    isFanMember: Boolean,
    isPosting: Boolean,
    onBack: () -> Unit,
    onCloseDetail: () -> Unit,
    onFollowToggled: (Boolean) -> Unit,
    onRoomClicked: () -> Unit,
    onProfileClicked: () -> Unit,
    onShareClicked: () -> Unit,
    onBlockClicked: () -> Unit,
    onReportClicked: () -> Unit,
    onTalkSelected: (TalkData) -> Unit,
    onMediaRequested: (MediaType, String, Long) -> Unit,
    onOpenMediaBoard: () -> Unit,
    onCloseMediaBoard: () -> Unit,
    onRecordingPlaybackToggled: () -> Unit,
    onRecordingStarted: () -> Unit,
    onRecordingStopped: () -> Unit,
    onRecordingReset: () -> Unit,
    onSendPressed: () -> Unit,
    onMessageSubmitted: (String) -> Unit,
    nextOwnerIndex: suspend (Long) -> Int,
    previousOwnerIndex: suspend (Long) -> Int,
    onLinkClicked: (String) -> Unit,
    onAutoScrollChanged: (Boolean) -> Unit,
    loadMoreTalks: () -> Unit,
) {
    val room = chatState.roomData
    // Scroll position and layout info are read here in composition and changed from effects and
    // click handlers.
    val listState = rememberLazyListState()
    // Click handlers launch their animated scrolls in this scope because they cannot suspend; the
    // scope ends when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Null means the viewer is hidden. An image tap sets it and closing clears it.
    var shownImageUrl by remember { mutableStateOf<String?>(null) }
    // With reverseLayout the highest index is drawn at the top, so the last visible index equal to
    // the last item means the oldest talk is on screen. For example, with 30 items and index 29
    // visible this is true. derivedStateOf recomposes readers only when the boolean flips, not on
    // every scroll frame.
    val atOldest by remember {
        derivedStateOf {
            val info = listState.layoutInfo
            info.totalItemsCount > 0 && info.visibleItemsInfo.lastOrNull()?.index == info.totalItemsCount - 1
        }
    }

    // The list is newest first: a post of one's own scrolls back to it.
    LaunchedEffect(chatState.talkData.firstOrNull()?.key) {
        // The effect restarts only when the newest item's key changes, and an empty list gives a
        // null key. It scrolls only for one's own post and then reports false to
        // onAutoScrollChanged.
        if (chatState.isMessageFromMe) {
            listState.animateScrollToItem(0)
            onAutoScrollChanged(false)
        }
    }
    // Keying on size as well reruns the check after a page arrives while the top is still in view,
    // so another page is requested. isLoading skips the request while a load is running.
    LaunchedEffect(atOldest, chatState.talkData.size) {
        if (atOldest && !chatState.isLoading) loadMoreTalks()
    }

    Box(modifier = Modifier.fillMaxSize().background(SRThemeOld.colors.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // An empty talk name falls back to the room name.
            SeltaNixTopAppBar(
                title = room.talkName.ifEmpty { room.roomName },
                arrowUp = chatState.isDetailVisible,
                hideOptionalItems = isFanMember,
                onBackClick = onBack,
                onDetailClick = onCloseDetail,
                onShareClick = onShareClicked,
                onBlockClick = onBlockClicked,
                onReportClick = onReportClicked,
            )
            SeltaNixStatusBar(isLive = chatState.isOwnerOnline)
            // The weight gives the list the height left between the status bar and the comment
            // bar. This Box lets the detail panel and the banner overlay the list.
            Box(modifier = Modifier.weight(1f)) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp),
                    state = listState,
                    reverseLayout = true,
                ) {
                    // Keys keep scroll position and item state with each talk when new talks
                    // arrive at index 0. LazyColumn throws on a duplicate key.
                    items(chatState.talkData, key = { it.key }) { talk ->
                        if (talk.isDateItem) {
                            SeltaNixListHeader(text = talk.timestampFormatted)
                        } else {
                            // Authorship is checked against the current user id as a string. A
                            // null link or a null id is ignored. Previous and next first compute
                            // the target index in the suspend lookup, then animate to it.
                            SeltaNixTalkContent(
                                data = talk,
                                isCommentItem = talk.isPostedBy(chatState.currentUserId.toString()),
                                selectedId = mediaState.audioIdPlaying,
                                isHighlighted = mediaState.isAudioPlaying,
                                onItemLongClick = { onTalkSelected(talk) },
                                onMediaClicked = { type, url, id ->
                                    if (type == MediaType.Image) shownImageUrl = url else onMediaRequested(type, url, id)
                                },
                                onUrlLinkClicked = { url -> url?.let(onLinkClicked) },
                                onPreviousClick = { id ->
                                    id?.let { scope.launch { listState.animateScrollToItem(previousOwnerIndex(it)) } }
                                },
                                onNextClick = { id ->
                                    id?.let { scope.launch { listState.animateScrollToItem(nextOwnerIndex(it)) } }
                                },
                            )
                        }
                    }
                }
                // The follow click passes the current follow state, before any change.
                SeltaNixDetail(
                    imageUrl = room.imageM,
                    name = room.roomName,
                    subtitle = room.communityDescription,
                    hideFollow = isFanMember,
                    visible = chatState.isDetailVisible,
                    isFollowing = chatState.isFollow,
                    isLive = room.isOnLive,
                    onFollowClick = { onFollowToggled(chatState.isFollow) },
                    onOnLiveClick = onRoomClicked,
                    onProfileClick = onProfileClicked,
                )
                // The banner shows only when there is new message text and the newest item is
                // scrolled out of view. Tapping it scrolls back to index 0.
                SeltaNixNewMessage(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    visible = chatState.newMessageReceived.isNotEmpty() && listState.firstVisibleItemIndex > 0,
                    title = chatState.newMessageUserName,
                    message = chatState.newMessageReceived,
                    onLayoutClicked = { scope.launch { listState.animateScrollToItem(0) } },
                )
            }
            // The add button, which opens the media board, is shown only to fan members.
            SeltaNixCommentBar(
                uiModel = chatState,
                showAddButton = isFanMember,
                hintRes = chatState.buttonSendText,
                onSendClick = onMessageSubmitted,
                onAddClick = onOpenMediaBoard,
            )
        }
        // The board tints the whole screen, so it is there only while one of its panels is open.
        if (mediaState.isMediaBoardMenuVisible || mediaState.isVoiceRecordVisible || mediaState.openVoiceUploader) {
            // New media has no existing URL or talk, so camera, gallery and voice requests pass an
            // empty URL and id 0.
            SeltaNixMediaBoard(
                uiModel = mediaState,
                onCloseClicked = onCloseMediaBoard,
                onCameraClick = { onMediaRequested(MediaType.Camera, "", 0L) },
                onGalleryClick = { onMediaRequested(MediaType.Gallery, "", 0L) },
                onVoiceMessageClick = { onMediaRequested(MediaType.RecAudio, "", 0L) },
                onRecVoiceMessageStart = onRecordingStarted,
                onRecVoiceMessageStop = onRecordingStopped,
                onReplayClick = onRecordingPlaybackToggled,
                onRecAgainClick = onRecordingReset,
                onPostClick = onSendPressed,
            )
        }
        // The viewer is always composed and only its visibility follows shownImageUrl. orEmpty
        // supplies a non-null URL while it is hidden.
        SeltaNixImageScreen(
            imageUrl = shownImageUrl.orEmpty(),
            visible = shownImageUrl != null,
            onCloseClick = { shownImageUrl = null },
        )
        // Drawn last, the indicator sits above the board and the viewer while a post is in
        // progress.
        if (isPosting) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
